package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;

import com.welsanor.frsipmobile.globalCall.activities.MainActivity;
import com.welsanor.frsipmobile.globalCall.login.LoginActivity;
import com.welsanor.frsipmobile.globalCall.services.GlobalCallService;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import welsanor.com.root.R;

/** Shared setup of the call tests: the backend on 127.0.0.1 and user 1001 signed in through the login screen. */
final class CallTestSupport {
    private CallTestSupport() {
    }

    static BackendServer startBackend() throws Exception {
        BackendServer backend = new BackendServer();
        backend.addUser("1001", "pin1", null);
        backend.addUser("1002", "pin2", null);
        backend.start(0);
        return backend;
    }

    /** Types server, extension and PIN into the login screen and signs in; returns the intent it opens next. */
    static Intent signIn(BackendServer backend) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity a = login.get();
        a.findViewById(R.id.llManualSignIn).setVisibility(android.view.View.VISIBLE);
        ((EditText) a.findViewById(R.id.etServer)).setText("http://127.0.0.1:" + backend.getPort());
        ((EditText) a.findViewById(R.id.etExtension)).setText("1001");
        ((EditText) a.findViewById(R.id.etPin)).setText("pin1");
        a.findViewById(R.id.btnSignIn).performClick();
        Application app = RuntimeEnvironment.getApplication();
        await(() -> CallUtilsBridge.isLoggedIn());
        return shadowOf(a).getNextStartedActivity();
    }

    /** Opens the main screen the sign-in leads to, with the app's root service bound as the system would. */
    static MainActivity openMain(Intent next) {
        Application app = RuntimeEnvironment.getApplication();
        GlobalCallService service = Robolectric.buildService(GlobalCallService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GlobalCallService.class), service.onBind(new Intent()));
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static final class CallUtilsBridge {
        static boolean isLoggedIn() {
            return com.welsanor.call.CallUtils.isLoggedIn();
        }
    }
}
