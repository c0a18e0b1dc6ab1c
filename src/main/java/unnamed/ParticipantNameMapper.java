package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
public final class ParticipantNameMapper extends Lambda<CharSequence> implements Function1<ParticipantDetails, CharSequence> {
   public static final ParticipantNameMapper INSTANCE = new ParticipantNameMapper();

   public ParticipantNameMapper() {
      super(1);
   }

   /**
    * Labels a participant by user id, the same key matched against status rows.
    */
   @Override
   public final CharSequence invoke(ParticipantDetails it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return it.getContact().getUserId();
   }
}
