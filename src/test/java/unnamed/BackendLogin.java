package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test support: the backend replacement started on 127.0.0.1, and a bounded wait that runs the main looper. */
public final class BackendLogin {
    private BackendLogin() {
    }

    /** A backend on a free port with the given accounts ("extension:pin" or "extension:pin:two-factor destination"). */
    public static BackendServer start(String... users) throws Exception {
        BackendServer backend = new BackendServer();
        for (String user : users) {
            String[] p = user.split(":", 3);
            backend.addUser(p[0], p[1], p.length > 2 ? p[2] : null);
        }
        backend.start(0);
        return backend;
    }

    /** The login host the app is given for backend. */
    public static String host(BackendServer backend) {
        return "http://127.0.0.1:" + backend.getPort();
    }

    /** Runs the main looper until condition holds (at most 20 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }
}
