package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.welsanor.call.LinphoneManager;
import com.welsanor.frsipmobile.globalCall.login.LoginActivity;
import com.welsanor.history.v2.data.source.local.CallDatabase;
import com.welsanor.messaging.v2.data.source.local.MessageDatabase;

import org.linphone.RootApplication;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import welsanor.com.root.R;

/**
 * The one test setup: the backend replacement on 127.0.0.1, the device as Robolectric lacks it, and an
 * account signed in either through LoginManager (as the login screen does it) or on the login screen itself.
 * The process start's own part (the manifest's start-up providers) is TestGlobalCallApplication's.
 */
public final class BackendSession implements AutoCloseable {
    public static final String EXTENSION = "1001", PIN = "pin1";
    public final BackendServer server = new BackendServer();
    public final String host;

    /** A backend on a free port with the given accounts ("extension:pin" or "extension:pin:two-factor destination"). */
    public static BackendSession start(String... users) throws Exception {
        return new BackendSession(users);
    }

    /** A backend with user signed in through LoginManager, as the login screen leaves the app. */
    public static BackendSession signIn(String user, String pin) throws Exception {
        BackendSession session = start(user + ":" + pin);
        session.login(user, pin);
        return session;
    }

    private BackendSession(String... users) throws Exception {
        forgetSingletons();
        for (String user : users) {
            String[] p = user.split(":", 3);
            server.addUser(p[0], p[1], p.length > 2 ? p[2] : null);
        }
        server.start(0);
        host = "http://127.0.0.1:" + server.getPort();
        prepareDevice();
    }

    /** Logs user in through LoginManager and stores the account as the login screen does; the app starts signed in. */
    public void login(String user, String pin) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AtomicReference<String> outcome = new AtomicReference<>();
        LoginManager.login(context, host, user, pin, false, null, null, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String sipUsername, String sipPassword, String address) {
                new DefaultLoginSetup().setUp(context, sipUsername, sipPassword, address);
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean(context.getString(R.string.pref_autostart_key), true).commit();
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
    }

    /** Types server, extension and PIN into the login screen and signs in; returns the intent of the screen it opens. */
    public Intent signInOnScreen(String user, String pin) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.llManualSignIn).setVisibility(View.VISIBLE);
        ((EditText) login.findViewById(R.id.etServer)).setText(host);
        ((EditText) login.findViewById(R.id.etExtension)).setText(user);
        ((EditText) login.findViewById(R.id.etPin)).setText(pin);
        login.findViewById(R.id.btnSignIn).performClick();
        return awaitStarted(login);
    }

    /** What a device has and Robolectric lacks: an ANDROID_ID, and the root service's binder for a bind to it. */
    public static void prepareDevice() {
        RootApplication app = (RootApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Service service = Robolectric.buildService(app.getRootServiceClass()).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, app.getRootServiceClass()),
                service.onBind(new Intent()));
    }

    /** Each test is a new process with a new application: the app's singletons must not hold the last one's. */
    public static void forgetSingletons() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[]{ApiRequestQueue.class, XmppManager.class, XmppConnection.class, XmppConnectionManager.class,
                LinphoneManager.class, CallDatabase.class, ProfileDatabase.class, Cryptor.class, MessageDatabase.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper (background answers, AsyncTask results, broadcasts) until condition holds, at most 20 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        await(condition, 20);
    }

    /** As await(condition), at most the given seconds. */
    public static void await(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until activity starts another screen; returns its intent. */
    public static Intent awaitStarted(Activity activity) throws Exception {
        AtomicReference<Intent> next = new AtomicReference<>();
        await(() -> {
            next.set(shadowOf(activity).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** The screen that screen started, created and shown. */
    public static Activity open(Activity screen) throws Exception {
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) throw new AssertionError("no screen started");
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    @Override
    public void close() throws Exception {
        // the push token renewal a sign-in or the foreground starts (1 s later, in the background) ends with this
        // test's app, not in the next test, where it would make the request queue with this app's context
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 3000;
        while (PreferenceManager.getDefaultSharedPreferences(app).contains(app.getString(R.string.pref_autostart_key))
                && FirebaseHelper.Companion.getLastActiveTime(app) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.stop();
        forgetSingletons();
    }
}
