package unnamed;

import android.util.Log;

/** Second log front used by the call, push and failover code; same output as {@link Logger}. */
public final class Logger2 {
    private Logger2() {
    }

    public static void log(String message) { Log.d(Logger.TAG, String.valueOf(message)); }

    public static void debug(String message) { Log.d(Logger.TAG, String.valueOf(message)); }

    public static void warning(String message) { Log.w(Logger.TAG, String.valueOf(message)); }

    public static void error(String message) { Log.e(Logger.TAG, String.valueOf(message)); }
}
