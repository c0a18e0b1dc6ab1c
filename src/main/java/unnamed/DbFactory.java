/*
 * Builds a MessageStatusDb from a Context using mask 6, so the database gets the default name and
 * version. MessageStatusDb.Companion hands this factory to InstanceHolder.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

public final class DbFactory extends Lambda<MessageStatusDb> implements Function1<Context, MessageStatusDb> {
   public static final DbFactory INSTANCE = new DbFactory();

   public DbFactory() {
      super(1);
   }

   @Override
   public final MessageStatusDb invoke(Context it) {
      Intrinsics.checkNotNullParameter(it, "it");
      // Mask 6 sets bits 2 and 4, so the null name becomes "message_status.db" and the 0 version
      // becomes 1.
      return new MessageStatusDb(it, (String)null, 0, 6, (DefaultConstructorMarker)null);
   }
}
