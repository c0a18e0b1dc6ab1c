package welsanor.com.root;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import backend.BackendServer;
import com.welsanor.frsipmobile.globalCall.login.LoginActivity;
import com.welsanor.frsipmobile.globalCall.services.GlobalCallService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared test setup: the backend on 127.0.0.1 and a user signed in through the login screen. */
public final class SignIn {
    public static final String EXTENSION = "1001", PIN = "4321";

    private SignIn() {}

    public static BackendServer startBackend() throws Exception {
        // each test is a new process with a new application: drop the request queue of the last one
        java.lang.reflect.Field queue = unnamed.ApiRequestQueue.class.getDeclaredField("instance");
        queue.setAccessible(true);
        queue.set(null, null);
        BackendServer backend = new BackendServer();
        backend.addUser(EXTENSION, PIN, null);
        backend.start(0);
        return backend;
    }

    /** Signs in on the login screen; returns the intent of the screen the login opens. */
    public static Intent signIn(BackendServer backend) throws Exception {
        // Robolectric binds no service by itself: a bind to the root service gets the service's own binder
        Application app = RuntimeEnvironment.getApplication();
        // a device has an ANDROID_ID (Robolectric leaves it unset); the device registration sends it
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Intent root = new Intent(app, GlobalCallService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(root.getComponent(),
                Robolectric.buildService(GlobalCallService.class, root).create().get().onBind(root));
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.etServer)).setText("http://127.0.0.1:" + backend.getPort());
        ((EditText) login.findViewById(R.id.etExtension)).setText(EXTENSION);
        ((EditText) login.findViewById(R.id.etPin)).setText(PIN);
        login.findViewById(R.id.btnSignIn).performClick();
        return awaitStarted(login, 10_000);
    }

    /** Runs the main looper until the activity starts another one (bounded wait for background work). */
    public static Intent awaitStarted(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("no screen opened within " + timeoutMs + " ms");
    }
}
