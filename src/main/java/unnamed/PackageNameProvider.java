/*
 * Produces the value behind MessageStatusDb.getDbName by calling AccountKeys.getAccountDbName with
 * the stored Context. It runs only when that lazy value is first read.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import android.content.Context;

public final class PackageNameProvider extends Lambda<String> implements Function0<String> {
   public final Context context;

   public PackageNameProvider(Context context) {
      super(0);
      this.context = context;
   }

   @Override
   public final String invoke() {
      return AccountKeys.getAccountDbName(this.context);
   }
}
