package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import org.linphone.RootApplication;
import org.robolectric.Robolectric;

/** Test setup: the backend replacement server on 127.0.0.1 and account 1001 signed in the way the login screen does it. */
public final class PhonebookSession implements AutoCloseable {
    public final BackendServer server = new BackendServer();
    public final String host;

    public PhonebookSession(Context context) throws Exception {
        server.addUser("1001", "pin1", null);
        server.start(0);
        BackendSession.forgetQueue();
        host = "http://127.0.0.1:" + server.getPort();
        AtomicReference<String> result = new AtomicReference<>();
        LoginManager.login(context, host, "1001", "pin1", false, "", "", new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String sipUsername, String sipPassword, String address) {
                new DefaultLoginSetup().setUp(context, sipUsername, sipPassword, address);
                // what the login screen stores next: the app starts signed in
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean(context.getString(welsanor.com.root.R.string.pref_autostart_key), true).apply();
                result.set("ok");
            }

            @Override
            public void onTwoFactorRequired(String u, String e, String m, boolean a, String t, String url, Long x) {
                result.set("two-factor");
            }

            @Override
            public void onFailure(String errorMsg) {
                result.set(errorMsg);
            }
        });
        await(() -> result.get() != null);
        if (!"ok".equals(result.get())) throw new AssertionError("login: " + result.get());
        // Robolectric hands a bound service's binder only when told it: the app's main service's own
        RootApplication app = (RootApplication) context;
        Service service = Robolectric.buildService(app.getRootServiceClass()).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, app.getRootServiceClass()), service.onBind(new Intent()));
    }

    @Override
    public void close() {
        server.stop();
    }

    /** Polls, running the main looper, for up to 20 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
