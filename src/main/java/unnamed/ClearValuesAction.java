/*
 * Empties the ContentValues it receives. MessageStatusDb passes it to its ContentValues pool along
 * with NewContentValuesFactory. The Object overload casts its argument and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import android.content.ContentValues;

public final class ClearValuesAction extends Lambda implements Function1 {
   public static final ClearValuesAction INSTANCE = new ClearValuesAction();

   public ClearValuesAction() {
      super(1);
   }

   public final void invoke(ContentValues values) {
      Intrinsics.checkNotNullParameter(values, "$this$pool");
      values.clear();
   }

   /**
    * Bridge for untyped Function1 callers: a non-ContentValues argument fails the cast with
    * ClassCastException.
    */
   @Override
   public Object invoke(Object values) {
      this.invoke((ContentValues)values);
      return Unit.INSTANCE;
   }
}
