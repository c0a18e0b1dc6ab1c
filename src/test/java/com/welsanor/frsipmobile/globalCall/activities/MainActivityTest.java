/*
 * Robolectric tests of the main screen and of launch routing, with a backend session opened before
 * each test for account 1001 and closed after it. Most tests sign in through the login screen,
 * build MainActivity from the returned intent, click menu views by id and idle the main looper
 * before checking the fragment in fragmentContainer. launch drives SplashActivity with the
 * package's launch intent and reports which screen it starts, so routing can be checked before
 * sign-in, after it and after sign-out. Other tests cover a simulated second process start, the
 * server's log-upload event, the chat tab label following a Prosody connection, and a go-to-chat
 * intent while messaging is off.
 */
package com.welsanor.frsipmobile.globalCall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.welsanor.frsipmobile.globalCall.application.TestGlobalCallApplication;
import com.welsanor.frsipmobile.globalCall.login.LoginActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;
import org.linphone.RootApplication;
import unnamed.LoggingConfigurator;
import unnamed.MainFragment;
import unnamed.ProsodyServer;
import unnamed.BackendSession;
import unnamed.ChatFixture;
import unnamed.DeviceUtils;
import unnamed.DialerFragment;
import welsanor.com.root.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendSession backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendSession.start("1001:pin1");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /** The launcher opens the login screen, and once signed in the main screen. */
    @Test
    public void launcherOpensLoginThenMainWhenSignedIn() throws Exception {
        // Before any sign-in the launcher must route to login.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        // signInOnScreen returns the intent the login screen starts, which must target
        // MainActivity.
        assertEquals(MainActivity.class.getName(), backend.signInOnScreen("1001", "pin1").getComponent().getClassName());
        // With the account now stored, the same launch routes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** A new process start with the account stored (the start-up providers, then Application.onCreate) opens the main screen. */
    @Test
    public void secondStartWithAccountStoredOpensMain() throws Exception {
        backend.signInOnScreen("1001", "pin1");
        BackendSession.forgetSingletons();
        Application second = new TestGlobalCallApplication();
        // Application.attach is hidden from apps, so it is called reflectively with the running
        // app's base context; this gives the new instance a context before onCreate, as the system
        // would.
        ReflectionHelpers.callInstanceMethod(Application.class, second, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        // TestGlobalCallApplication.onCreate resets the WorkManager and ProcessLifecycleOwner
        // statics and creates the Initializer providers before GlobalCallApplication.onCreate
        // runs, as at a fresh process start.
        second.onCreate();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** The settings tab's header names the login host once. */
    @Test
    public void settingsHeaderShowsTheHostOnce() throws Exception {
        FragmentActivity main = openMain();
        main.findViewById(R.id.menu_settings_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The header is taken to be child 0 of the settings fragment's root view and cast to
        // TextView; a different layout fails here with a ClassCastException.
        TextView header = (TextView) ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView()).getChildAt(0);
        // The host must start a line and be followed by a comma, for example "\nexample.host,".
        // The full header text is the failure message, so a mismatch shows what was rendered.
        assertTrue(header.getText().toString(), header.getText().toString().contains("\n" + backend.host + ","));
    }

    /** The server's "AppLogUpload" event: the app posts its log files to the backend and says so. */
    @Test
    public void logUploadEventSendsTheLogs() throws Exception {
        Intent main = backend.signInOnScreen("1001", "pin1");
        Context app = RuntimeEnvironment.getApplication();
        File log = new File(LoggingConfigurator.getLogPath(app), "app.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "started".getBytes(StandardCharsets.UTF_8));
        // The event {"id":"1","AppLogUpload":""} is queued on the fake server before MainActivity
        // is created, so it is waiting from the screen's first moment.
        backend.server.events.add(new JSONObject().put("id", "1").put("AppLogUpload", ""));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        try {
            // Uploads are keyed by account and file name, so 1001's app.log arrives as
            // "1001/app.log" and must hold exactly the bytes written above.
            BackendSession.await(() -> backend.server.logs.containsKey("1001/app.log"));
            assertEquals("started", new String(backend.server.logs.get("1001/app.log"), StandardCharsets.UTF_8));
            BackendSession.await(() -> app.getString(R.string.logs_successfully_sent_toast).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            RootApplication root = (RootApplication) app;
            // The dispatcher is stopped so its work does not outlive the test; the null check
            // covers a run in which it was never created.
            if (root.eventDispatcher != null) root.eventDispatcher.stop();
        }
    }

    /** Each tab of the main menu shows its screen. */
    @Test
    public void tabsShowTheirScreens() throws Exception {
        FragmentActivity main = openMain();
        // Each pair gives a view id name, resolved at run time, and a fragment name part. The
        // shown fragment's simple name only has to contain that part, so "Contacts" or "About"
        // match any class whose name includes them.
        String[][] tabs = {
                {"menu_dialer_layout", "DialerFragment"}, {"menu_history_layout", "HistoryFragment"},
                {"menu_contacts_layout", "Contacts"}, {"menu_chat_layout", "ConversationListFragment"},
                {"menu_settings_layout", "MainFragment"}, {"menu_about_layout", "About"}};
        for (String[] tab : tabs) {
            // getIdentifier gives 0 for an unknown name; findViewById then returns null and the
            // click fails with a NullPointerException.
            main.findViewById(main.getResources().getIdentifier(tab[0], "id", main.getPackageName())).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            assertNotNull(tab[0], shown);
            assertTrue(tab[0] + " shows " + shown.getClass().getName(), shown.getClass().getSimpleName().contains(tab[1]));
            // Being resumed with a view proves the fragment is actually on screen, not merely
            // added.
            assertTrue(tab[0], shown.isResumed() && shown.getView() != null);
        }
    }

    /** Sign out in Settings returns to the login screen, and the launcher opens login again. */
    @Test
    public void signOutFromSettingsReturnsToLogin() throws Exception {
        FragmentActivity main = openMain();
        main.findViewById(R.id.menu_settings_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment settings = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        ListView list = findList(settings);
        String signOut = main.getString(R.string.settings_sign_out);
        int position = -1;
        // Compares each adapter item with the sign-out string and keeps the last match; -1 means
        // there is no such item.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (signOut.equals(list.getAdapter().getItem(i))) position = i;
        assertTrue("no sign-out item", position >= 0);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // Sign-out must both start the login screen and finish MainActivity, so the main screen is
        // not left behind it.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // After sign-out nothing is stored, so the launcher routes to login again.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** The chat tab's label shows the chat connection: disconnected, then Chat once connected, disconnected when the server goes. */
    @Test
    public void chatTabLabelFollowsTheChatConnection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (ProsodyServer server = new ProsodyServer().register("1001", "pin1").start()) {
            ChatFixture.signIn(context, "1001", "pin1", server.address());
            FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView label = main.findViewById(R.id.tvChatTabLabel);
            // Right after sign-in, before any XMPP connection, the label reads talk_disconnected.
            assertEquals(main.getString(R.string.talk_disconnected), label.getText().toString());
            ChatFixture.connect(context, server, "1001", "pin1");
            BackendSession.await(() -> main.getString(R.string.button_chat).contentEquals(label.getText()));
            // Closing the server while the screen is open must bring the label back to
            // talk_disconnected.
            server.close();
            BackendSession.await(() -> main.getString(R.string.talk_disconnected).contentEquals(label.getText()));
        }
    }

    /** A go-to-chat intent reaching the main screen on the dialer (an account without messaging) leaves the dialer up. */
    @Test
    public void goToChatIntentOnTheDialerKeepsTheDialer() throws Exception {
        Intent next = backend.signInOnScreen("1001", "pin1");
        // Messaging is turned off after sign-in but before MainActivity is built, so the screen
        // comes up on the dialer.
        DeviceUtils.setMessagingEnabled(RuntimeEnvironment.getApplication(), false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // newIntent delivers the go-to-chat extras to the running activity, as a second start
        // would, rather than creating a new one.
        main.newIntent(new Intent(next).putExtra("GoToChat", true).putExtra("ChatContactSipUri", "sip:1002@" + backend.host));
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment must still be the dialer, so with messaging off the extras must not open a
        // chat.
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof DialerFragment);
    }

    private FragmentActivity openMain() throws Exception {
        Intent next = backend.signInOnScreen("1001", "pin1");
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling commits the initial fragment transaction, so callers see a populated
        // fragmentContainer.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static ListView findList(MainFragment fragment) {
        android.view.ViewGroup root = (android.view.ViewGroup) fragment.getView();
        // Only direct children of the fragment's root view are checked, so a ListView nested
        // deeper is not found and the AssertionError fails the test.
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i) instanceof ListView) return (ListView) root.getChildAt(i);
        throw new AssertionError("no list");
    }

    /** Starts the launcher activity and returns the screen it opens. */
    private static Intent launch() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The package's launch intent is resolved through the package manager and used to build
        // SplashActivity.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The activity the splash started is returned, or null if it started none.
        return shadowOf(splash).getNextStartedActivity();
    }
}
