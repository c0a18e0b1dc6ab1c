/*
 * Builds a one-element String array holding an empty string, the selection-argument holder for
 * "msg_id=?" queries.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
public final class SingleArgsFactory extends Lambda<String[]> implements Function0<String[]> {
   public static final SingleArgsFactory INSTANCE = new SingleArgsFactory();

   public SingleArgsFactory() {
      super(0);
   }

   @Override
   public final String[] invoke() {
      return new String[]{""};
   }
}
