package unnamed;

import android.content.Context;

/** The util library's start at process start; started tells whether it ran. */
public final class Startup {
    public static final Companion Companion = new Companion();
    public static boolean started;

    public static final class Companion {
        public synchronized void start(Context context) {
            if (started) return;
            started = true;
            Logger.info("Library start-up in " + context.getPackageName());
        }
    }
}
