/*
 * Writes every line through android.util.Log under the single tag TAG. The methods differ only in
 * priority, in whether a Throwable's stack trace is attached, and in whether the message goes
 * through format or String.valueOf. Several names share one level: log, logf and debug all write
 * at debug level, and verbose and logDetail both write at verbose level.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log: every line goes to logcat under one tag. A message with arguments is a
 * String.format pattern ("%s", "%d"); without arguments it is written as given.
 */
public final class Logger {
    public static final String TAG = "Program";

    private Logger() {
    }

    /**
     * With no arguments the message is returned untouched, so a lone "%" in it is never parsed. A
     * mismatch such as format("%d calls", "x") throws inside String.format and yields "%d calls
     * x".
     */
    static String format(String message, Object... args) {
        if (message == null) return "null";
        if (args == null || args.length == 0) return message;
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            // A pattern that does not fit its arguments is still logged, arguments appended.
            StringBuilder sb = new StringBuilder(message);
            for (Object arg : args) sb.append(' ').append(arg);
            return sb.toString();
        }
    }

    public static void log(String message, Object... args) { Log.d(TAG, format(message, args)); }

    public static void logf(String message, Object... args) { Log.d(TAG, format(message, args)); }

    public static void logDetail(String message, Object... args) { Log.v(TAG, format(message, args)); }

    /**
     * The message is the throwable's toString, and Log also prints its stack trace.
     */
    public static void logError(Throwable t) { Log.e(TAG, String.valueOf(t), t); }

    /**
     * String.valueOf turns a null message into the text "null", as format does.
     */
    public static void d(String message) { Log.d(TAG, String.valueOf(message)); }

    public static void i(String message) { Log.i(TAG, String.valueOf(message)); }

    public static void e(String message) { Log.e(TAG, String.valueOf(message)); }

    public static void verbose(String message, Object... args) { Log.v(TAG, format(message, args)); }

    public static void debug(String message, Object... args) { Log.d(TAG, format(message, args)); }

    public static void info(String message, Object... args) { Log.i(TAG, format(message, args)); }

    public static void warn(String message, Object... args) { Log.w(TAG, format(message, args)); }

    public static void warning(String message) { Log.w(TAG, String.valueOf(message)); }

    public static void error(String message, Object... args) { Log.e(TAG, format(message, args)); }

    public static void error(Throwable t, String message, Object... args) { Log.e(TAG, format(message, args), t); }

    public static void errorWithThrowable(Throwable t, String message, Object... args) { Log.e(TAG, format(message, args), t); }
}
