package unnamed;

import android.content.Context;

import java.io.File;

/** Empties the app's cache folder (files kept for the signed-in account). */
public final class CacheCleaner {
    private CacheCleaner() {
    }

    public static void clear(Context context) {
        delete(context.getCacheDir(), false);
    }

    static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child, true);
        if (self && !file.delete()) Logger.warn("Could not delete %s", file);
    }
}
