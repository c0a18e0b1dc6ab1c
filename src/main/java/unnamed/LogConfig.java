package unnamed;

import com.github.tallalor.androidutil.base.LibInit;

import timber.log.Timber;

/** Logging of the util library: in debug mode its DebugTree is planted in Timber, once. */
public final class LogConfig {
    public static boolean planted;

    private LogConfig() {
    }

    public static synchronized void setup(boolean debug) {
        if (debug && !planted) {
            planted = true;
            Timber.plant((Timber.Tree) LibInit.debugTree.getValue());
        }
    }

    /** Kotlin's default-argument form: bit 1 of mask set means debug was left out (true). */
    public static void setup$default(boolean debug, int mask, Object marker) {
        setup((mask & 1) != 0 || debug);
    }
}
