/*
 * Builds a two-element String array filled with empty strings, which the pair-argument pool
 * supplies for "msg_id=? AND by=?" selections.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
public final class PairArgsFactory extends Lambda<String[]> implements Function0<String[]> {
   public static final PairArgsFactory INSTANCE = new PairArgsFactory();

   public PairArgsFactory() {
      super(0);
   }

   @Override
   public final String[] invoke() {
      String[] args = new String[2];

      // Each slot starts as an empty string rather than null. queryStatuses overwrites both before
      // use.
      for(int i = 0; i < 2; ++i) {
         args[i] = "";
      }

      return args;
   }
}
