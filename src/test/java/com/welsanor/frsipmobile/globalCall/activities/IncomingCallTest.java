/*
 * Tests incoming calls on the call screen. Each test starts a backend with accounts 1001 and 1002,
 * signs 1001 in through the login screen and opens MainActivity with the returned intent. It then
 * has LinphoneManager's core simulate a call from 1002. started pulls the intent the app used to
 * start the call screen or the call service, and the test builds that component from it. After
 * each button press the main looper is idled so the resulting state changes land before the
 * assertions. Outcomes are read from the Call's state, the screen's finishing flag, the call
 * service's notification text and CallLogRepository. The repository is queried with false for the
 * whole history and with true for missed calls.
 */
package com.welsanor.frsipmobile.globalCall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welsanor.call.LinphoneManager;
import com.welsanor.frsipmobile.globalCall.call.CallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Call;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.AccountMode;
import unnamed.BackendSession;
import unnamed.CallLogEntry;
import unnamed.CallLogRepository;
import welsanor.com.root.R;

/**
 * A call comes in while the main screen is open: LinphoneManager opens the call screen ringing,
 * the user answers (the call service keeps the call, its notification following it) and hangs up; the screen closes and the call
 * is in the account's history. A call the caller gives up while it rings closes the screen as a
 * missed call; one the user declines is not missed.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    @Test
    public void incomingCallIsAnsweredAndHungUpOnCallScreen() throws Exception {
        try (BackendSession backend = BackendSession.start("1001:pin1", "1002:pin2")) {
            Robolectric.buildActivity(MainActivity.class, backend.signInOnScreen("1001", "pin1")).setup();
            Application app = RuntimeEnvironment.getApplication();
            // The caller is 1002 at localhost; the history checks below expect only the number
            // part, "1002".
            Call call = LinphoneManager.getCore().simulateIncomingCall("sip:1002@127.0.0.1");
            // Idling lets the core's callbacks run on the main looper, which is where the call
            // screen gets started.
            shadowOf(Looper.getMainLooper()).idle();

            Intent ringing = started(app, CallScreenActivity.class);
            assertNotNull("call screen not opened", ringing);
            // Robolectric records started activities instead of launching them, so the screen is
            // built here from the captured intent.
            CallScreenActivity screen = Robolectric.buildActivity(CallScreenActivity.class, ringing).setup().get();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.incomingLayout).getVisibility());
            screen.findViewById(R.id.answer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // StreamsRunning means answering went past ringing to an established call with media.
            assertEquals(Call.State.StreamsRunning, call.getState());
            Intent service = started(app, CallService.class);
            assertNotNull("call service not started", service);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.inCallLayout).getVisibility());
            // the call service's notification follows the answered call
            Robolectric.buildService(CallService.class, service).create().startCommand(0, 1);
            assertEquals(app.getString(R.string.call_in_progress), notificationText(app));
            screen.findViewById(R.id.hold).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The text changing from call_in_progress to call_on_hold shows the notification
            // follows the call's state, not just its start.
            assertEquals(app.getString(R.string.call_on_hold), notificationText(app));

            screen.findViewById(R.id.hangUp).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Call.State.Released, call.getState());
            assertTrue(screen.isFinishing());
            // Offset 0 with false reads the whole history, and entry 0 must be this call, logged
            // as incoming from 1002.
            List<CallLogEntry> history = CallLogRepository.INSTANCE.getCalls(app,
                    CallLogEntry.getLogSource(app, AccountMode.isDirectMode()), 0, false);
            assertEquals("1002", history.get(0).getNumber());
            assertTrue(history.get(0).isIncoming());
        }
    }

    @Test
    public void callerGivingUpClosesRingingScreenAsMissedCall() throws Exception {
        try (BackendSession backend = BackendSession.start("1001:pin1", "1002:pin2")) {
            Robolectric.buildActivity(MainActivity.class, backend.signInOnScreen("1001", "pin1")).setup();
            Application app = RuntimeEnvironment.getApplication();
            Call call = LinphoneManager.getCore().simulateIncomingCall("sip:1002@127.0.0.1");
            shadowOf(Looper.getMainLooper()).idle();
            CallScreenActivity screen = Robolectric.buildActivity(CallScreenActivity.class, started(app, CallScreenActivity.class)).setup().get();

            // The remote side ends the call while it still rings, without it being answered, which
            // is the missed-call case.
            LinphoneManager.getCore().simulateRemoteHangUp(call);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
            List<CallLogEntry> history = CallLogRepository.INSTANCE.getCalls(app,
                    CallLogEntry.getLogSource(app, AccountMode.isDirectMode()), 0, true);
            assertEquals("1002", history.get(0).getNumber());
        }
    }

    @Test
    public void declinedCallIsNotMissed() throws Exception {
        try (BackendSession backend = BackendSession.start("1001:pin1", "1002:pin2")) {
            Robolectric.buildActivity(MainActivity.class, backend.signInOnScreen("1001", "pin1")).setup();
            Application app = RuntimeEnvironment.getApplication();
            LinphoneManager.getCore().simulateIncomingCall("sip:1002@127.0.0.1");
            shadowOf(Looper.getMainLooper()).idle();
            CallScreenActivity screen = Robolectric.buildActivity(CallScreenActivity.class, started(app, CallScreenActivity.class)).setup().get();

            screen.findViewById(R.id.decline).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
            String source = CallLogEntry.getLogSource(app, AccountMode.isDirectMode());
            assertEquals("1002", CallLogRepository.INSTANCE.getCalls(app, source, 0, false).get(0).getNumber());
            // 1002 is in the full history but the missed query is empty, so a declined call is
            // logged without being counted as missed.
            assertTrue(CallLogRepository.INSTANCE.getCalls(app, source, 0, true).isEmpty());
        }
    }

    /** The next activity (or service) of that class the app started. */
    static Intent started(Application app, Class<?> type) {
        // Each read removes one intent from the shadow's queue: services and activities sit in
        // separate queues, chosen by whether the type is CallService. Intents with no component or
        // another class are thrown away until a match or null, so a second call for the same class
        // returns a later start.
        Intent next;
        do {
            next = type == CallService.class ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName())));
        return next;
    }

    private static String notificationText(Application app) {
        // Reads the first notification the manager holds; if none has been posted, get(0) throws
        // and fails the test.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        return shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
