/*
 * Holds four per-thread DecimalFormat slots, built once in the static initializer with no initial
 * value, together with a debug flag that is a constant false.
 */
package unnamed;

import java.text.DecimalFormat;

public final class DecimalFormatCache {

    public static final ThreadLocal<DecimalFormat>[] formatters;
    public static final boolean debugEnabled = false;

    static {
        @SuppressWarnings("unchecked")
        ThreadLocal<DecimalFormat>[] locals = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            locals[i] = new ThreadLocal<>();
        }
        formatters = locals;
    }

    public static final boolean isDebugEnabled() {
      return debugEnabled;
    }

}
