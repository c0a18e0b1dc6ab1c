package unnamed;

import android.content.Context;
import android.os.Process;
import android.preference.PreferenceManager;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

import java.io.File;
import java.io.IOException;

/**
 * Where the app's log goes: when the application enables logging, the process's logcat lines are
 * written to rotating files in the log folder (LogFolder), which LogUploadTask sends.
 */
public final class LoggingConfigurator {
    public static final LoggingConfigurator instance = new LoggingConfigurator();
    public static final String KEY = "com.welsanor.key.log.path";
    private java.lang.Process writer;

    public void init(FrsipApplication app) {
        String path = getLogPath(app);
        new File(path).mkdirs();
        if (app.isLoggingEnabled()) start(path);
    }

    public static String getLogPath(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY, LogFolder.getPath(context, PermissionUtils.isLegacyMode()));
    }

    /** Starts the log afresh in the given folder: the files already there are deleted. */
    public void setLogPath(Context context, String path) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, path).apply();
        File folder = new File(path);
        CacheCleaner.delete(folder, false);
        folder.mkdirs();
        if (writer != null) start(path);
    }

    synchronized void start(String path) {
        if (writer != null) writer.destroy();
        try {
            writer = Runtime.getRuntime().exec(new String[]{"logcat", "-f", new File(path, "app.log").getPath(),
                    "-r", "512", "-n", "3", "-v", "time", "--pid", String.valueOf(Process.myPid())});
        } catch (IOException e) {
            writer = null;
            Logger.warn("Log files are not written: %s", e.getMessage());
        }
    }
}
