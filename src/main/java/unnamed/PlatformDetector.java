/*
 * Probes for two classes once, at class initialization. loadClass turns any failure into null.
 * isAndroidRuntime is true only when libcore.io.Memory loads and org.robolectric.Robolectric does
 * not.
 */
package unnamed;

public final class PlatformDetector {
    public static final Class<?> memoryClass = loadClass("libcore.io.Memory");
    public static final boolean robolectricPresent = loadClass("org.robolectric.Robolectric") != null;

    public static <T> Class<T> loadClass(String className) {
        try {
            return (Class<T>) Class.forName(className);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static boolean isAndroidRuntime() {
        return (memoryClass == null || robolectricPresent) ? false : true;
    }

    public static Class<?> getMemoryClass() {
        return memoryClass;
    }
}
