/*
 * Labels a MsgStatus by its by user for the log lines in computeGroupStatus. A null user is shown
 * as "[null]", so missing users stay visible in the joined list.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
public final class StatusNameMapper extends Lambda<CharSequence> implements Function1<MessageStatusDb.Companion.MsgStatus, CharSequence> {
   public static final StatusNameMapper INSTANCE = new StatusNameMapper();

   public StatusNameMapper() {
      super(1);
   }

   @Override
   public final CharSequence invoke(MessageStatusDb.Companion.MsgStatus it) {
      Intrinsics.checkNotNullParameter(it, "it");
      String byUser = it.getByUser();
      return byUser != null ? byUser : "[null]";
   }
}
