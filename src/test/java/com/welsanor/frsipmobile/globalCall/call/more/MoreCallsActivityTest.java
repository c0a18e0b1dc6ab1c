package com.welsanor.frsipmobile.globalCall.call.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.call.LinphoneManager;
import com.welsanor.frsipmobile.globalCall.activities.CallScreenActivity;
import com.welsanor.frsipmobile.globalCall.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.BackendSession;
import unnamed.DialerCallTest;
import unnamed.DialerFragment;
import welsanor.com.root.R;

/**
 * A call answered on the call screen; Back there shows the main screen's keypad, where a second number
 * is dialled (the first call goes on hold). The call screen's more-calls button lists both and merging
 * the held one makes a conference of the two.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreCallsActivityTest {

    @Test
    public void secondCallDialledAfterBackMergesWithFirst() throws Exception {
        try (BackendSession backend = BackendSession.start("1001:pin1", "1002:pin2", "1003:pin3")) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, backend.signInOnScreen("1001", "pin1")).setup();
            main.get().findViewById(R.id.menu_dialer_layout).performClick();
            Core core = LinphoneManager.getCore();
            Activity screen = answer(core, "sip:1002@127.0.0.1");

            // Back on the call screen brings the main screen (singleTask) to the front with the keypad
            screen.onBackPressed();
            main.newIntent(shadowOf(screen).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("call screen reopened", nextCallScreen());
            assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof DialerFragment);
            DialerCallTest.dial(main.get(), "1003");
            screen = Robolectric.buildActivity(CallScreenActivity.class, nextCallScreen()).setup().get();
            Call first = core.getCalls()[0], second = core.getCalls()[1];
            assertEquals(Call.State.Paused, first.getState());
            assertEquals(Call.State.StreamsRunning, second.getState());

            screen.findViewById(R.id.moreCalls).performClick();
            MoreCallsActivity more = (MoreCallsActivity) BackendSession.open(screen);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = more.findViewById(R.id.callList);
            assertEquals(2, list.getAdapter().getItemCount());
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            assertEquals("1002", ((TextView) row.itemView.findViewById(R.id.callNumber)).getText().toString());
            row.itemView.findViewById(R.id.merge).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(2, core.getConferenceSize());
            assertEquals(Call.State.StreamsRunning, first.getState());
            assertEquals(Call.State.StreamsRunning, second.getState());
            assertTrue(more.isFinishing());
        }
    }

    /** Raises a call from the address, answers it on the ringing call screen LinphoneManager opens; returns that screen. */
    private static Activity answer(Core core, String from) {
        core.simulateIncomingCall(from);
        shadowOf(Looper.getMainLooper()).idle();
        Intent ringing = nextCallScreen();
        assertNotNull("call screen not opened", ringing);
        Activity screen = Robolectric.buildActivity(CallScreenActivity.class, ringing).setup().get();
        screen.findViewById(R.id.answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The next call screen the app started, past other screens; null when none. */
    private static Intent nextCallScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null
                || !CallScreenActivity.class.getName().equals(next.getComponent().getClassName())));
        return next;
    }
}
