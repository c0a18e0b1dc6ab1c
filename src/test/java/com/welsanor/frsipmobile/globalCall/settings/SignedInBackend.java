package com.welsanor.frsipmobile.globalCall.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import unnamed.ApiRequestQueue;
import unnamed.DefaultLoginSetup;
import unnamed.DeviceUtils;
import unnamed.LoginManager;
import welsanor.com.root.R;

/** The backend on 127.0.0.1 with user 1001 signed in through the app's login request, and the steps a user takes on the settings screens. */
final class SignedInBackend implements AutoCloseable {
    final BackendServer server = new BackendServer();
    final Context context = RuntimeEnvironment.getApplication();

    SignedInBackend() throws Exception {
        forgetSingletons();
        server.addUser("1001", "pin1", null);
        server.start(0);
        AtomicReference<String> done = new AtomicReference<>();
        LoginManager.login(context, "http://127.0.0.1:" + server.getPort(), "1001", "pin1", false, null, null,
                new LoginManager.LoginCallback() {
                    @Override
                    public void onSuccess(String sipUsername, String sipPassword, String address) {
                        new DefaultLoginSetup().setUp(context, sipUsername, sipPassword, address);
                        DeviceUtils.setAutostartEnabled(context, true);
                        done.set("ok");
                    }

                    @Override
                    public void onTwoFactorRequired(String u, String e, String m, boolean a, String t, String r, Long x) {
                        done.set("two-factor");
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        done.set(errorMsg);
                    }
                });
        await(() -> done.get() != null);
        assertTrue(done.get(), "ok".equals(done.get()));
    }

    /** Runs the main looper until the condition holds (background requests answer within 10 s). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** Taps the toolbar action titled title and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T tapAction(Activity screen, int title) throws Exception {
        Toolbar toolbar = screen.findViewById(R.id.settingsToolbar);
        String text = screen.getString(title);
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            MenuItem item = toolbar.getMenu().getItem(i);
            if (text.contentEquals(item.getTitle())) ((MenuItemImpl) item).invoke();
        }
        return (T) open(screen);
    }

    /** The screen that screen started, created and shown. */
    static Activity open(Activity screen) throws Exception {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue("no screen started", next != null);
        return (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** Each test is a new process: the app's singletons must not hold an earlier test's application. */
    static void forgetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{ApiRequestQueue.class, unnamed.XmppManager.class, unnamed.XmppConnection.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Override
    public void close() throws Exception {
        server.stop();
        forgetSingletons();
    }
}
