/*
 * Each test first calls open, which signs in, creates room 800 with one unmuted participant p1,
 * opens ConferenceDetailsActivity for that room and waits until one row is laid out. The test then
 * taps a row's mute or kick control, or the lock menu item, and polls the server's stored maps
 * until the change appears. The session is closed in a finally block, so it ends even when an
 * assertion or a wait fails.
 */
package com.welsanor.frsipmobile.globalCall.meet.me.details;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.meetMe.conference.details.FrsipConferenceDetailsActivity;
import com.welsanor.virtualmeeting.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import unnamed.BackendSession;

/** A room's details screen mutes, kicks (after confirming) and locks through the backend. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceDetailsActivityTest {
    private BackendSession session;
    /**
     * The map the server keeps room 800's participants in; tests read it to see the effect of a
     * tap.
     */
    private Map<String, JSONObject> participants;
    private ConferenceDetailsActivity activity;
    private RecyclerView list;

    private void open() throws Exception {
        session = BackendSession.signIn("1001", "pin1");
        session.server.addConference("800", "Sales");
        participants = session.server.store("participants", "800");
        participants.put("p1", new JSONObject().put("id", "p1").put("name", "Ann").put("number", "1002").put("muted", false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceDetailsActivity.class)
                .putExtra(FrsipConferenceDetailsActivity.EXTRA_CONFERENCE_NUMBER, "800")
                .putExtra(FrsipConferenceDetailsActivity.EXTRA_CONFERENCE_NAME, "Sales");
        activity = Robolectric.buildActivity(ConferenceDetailsActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        // Waiting for exactly one row ensures p1 has loaded before any control is tapped.
        BackendSession.await(() -> rows() == 1);
    }

    /** The participant rows laid out (the list is laid out again here, as a frame would). */
    private int rows() {
        // Measuring at exactly 480x800 and laying out at the same size makes the RecyclerView
        // attach its rows, so getChildCount reflects the adapter's current data.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildCount();
    }

    @Test
    public void muteButtonMutesParticipant() throws Exception {
        open();
        try {
            list.getChildAt(0).findViewById(R.id.ivMute).performClick();
            BackendSession.await(() -> participants.get("p1").optBoolean("muted"));
        } finally {
            session.close();
        }
    }

    @Test
    public void kickButtonRemovesParticipantOnlyAfterConfirming() throws Exception {
        open();
        try {
            list.getChildAt(0).findViewById(R.id.ivKick).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Dialog confirm = ShadowDialog.getLatestDialog();
            // p1 must still be present while the dialog is showing, which shows nothing is removed
            // before the user confirms.
            assertTrue(participants.containsKey("p1"));
            ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Both the server map and the laid-out list must be empty, so the row has left the
            // screen as well as the backend.
            BackendSession.await(() -> participants.isEmpty() && rows() == 0);
        } finally {
            session.close();
        }
    }

    @Test
    public void lockMenuLocksRoom() throws Exception {
        open();
        try {
            JSONObject room = session.server.store("conferences", "").get("800");
            // The room starts unlocked, so the wait below can only pass if the menu item changed
            // it.
            assertFalse(room.getBoolean("locked"));
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_lock));
            BackendSession.await(() -> room.optBoolean("locked"));
        } finally {
            session.close();
        }
    }
}
