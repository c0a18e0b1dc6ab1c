/*
 * Creates an empty ContentValues. MessageStatusDb passes it to its ContentValues pool as the
 * factory for new instances.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import android.content.ContentValues;

public final class NewContentValuesFactory extends Lambda<ContentValues> implements Function0<ContentValues> {
   public static final NewContentValuesFactory INSTANCE = new NewContentValuesFactory();

   public NewContentValuesFactory() {
      super(0);
   }

   @Override
   public final ContentValues invoke() {
      return new ContentValues();
   }
}
