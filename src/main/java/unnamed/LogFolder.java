package unnamed;

import android.content.Context;

import java.io.File;

/** The folder the app's log files go to (a folder of its own in legacy mode). */
public final class LogFolder {
    private LogFolder() {
    }

    public static String getPath(Context context, boolean legacy) {
        return new File(context.getFilesDir(), legacy ? "logs-legacy" : "logs").getPath();
    }
}
