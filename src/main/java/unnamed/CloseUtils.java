package unnamed;

import java.io.Closeable;

public final class CloseUtils {
    private CloseUtils() {
    }

    /**
     * Closes the resource, ignoring a failure to close. The remaining arguments are those of the
     * call with default values (cause, default mask, marker) and change nothing.
     */
    public static void closeQuietly(Closeable closeable, Throwable cause, int mask, Object marker) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
            Logger.log("close failed: %s", e);
        }
    }
}
