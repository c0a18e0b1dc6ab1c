package unnamed;

/** Whether the app features of the signed-in server are supported; off until set, off again at sign-out. */
public final class AppFeatures {
    private static boolean enabled;

    private AppFeatures() {
    }

    public static void setEnabled(boolean value) { enabled = value; }

    public static boolean isSupported() { return enabled; }

    public static void reset() { enabled = false; }
}
