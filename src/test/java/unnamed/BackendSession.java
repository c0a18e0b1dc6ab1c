package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend replacement on 127.0.0.1 and signs the app in to it through LoginManager, as the login screen does. */
public final class BackendSession implements AutoCloseable {
    public final BackendServer server = new BackendServer();

    /** Each test has a new application: the process-wide request queue must not keep the last one's. */
    static void forgetQueue() throws ReflectiveOperationException {
        java.lang.reflect.Field queue = ApiRequestQueue.class.getDeclaredField("instance");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    public static BackendSession signIn(String username, String pin) throws Exception {
        BackendSession session = new BackendSession();
        session.server.addUser(username, pin, null);
        session.server.start(0);
        Context context = RuntimeEnvironment.getApplication();
        forgetQueue();
        AtomicReference<String> outcome = new AtomicReference<>();
        LoginManager.login(context, "http://127.0.0.1:" + session.server.getPort(), username, pin, false, null, null,
                new LoginManager.LoginCallback() {
                    @Override
                    public void onSuccess(String sipUsername, String sipPassword, String address) {
                        new DefaultLoginSetup().setUp(context, sipUsername, sipPassword, address);
                        outcome.set("ok");
                    }

                    @Override
                    public void onTwoFactorRequired(String u, String e, String m, boolean a, String t, String url, Long x) {
                        outcome.set("two-factor");
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        outcome.set(errorMsg);
                    }
                });
        await(() -> outcome.get() != null);
        if (!"ok".equals(outcome.get())) throw new AssertionError("sign-in failed: " + outcome.get());
        return session;
    }

    /** Runs the main looper until condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    @Override
    public void close() {
        server.stop();
    }
}
