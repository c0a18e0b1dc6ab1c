package com.welsanor.virtualmeeting.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welsanor.virtualmeeting.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import unnamed.BackendSession;
import unnamed.EditMode;

/** The meeting editor creates, edits and deletes meetings on the backend. */
@RunWith(RobolectricTestRunner.class)
public class VMEditActivityTest {

    private static VMEditActivity open(BackendSession session, String id, EditMode mode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VMEditActivity.class);
        if (id != null) intent.putExtra("virtual_meeting_id", id).putExtra("virtual_meeting_initial_mode", mode.ordinal());
        VMEditActivity activity = Robolectric.buildActivity(VMEditActivity.class, intent).setup().get();
        SwipeRefreshLayout loading = activity.findViewById(R.id.swipeRefreshLayout);
        BackendSession.await(() -> !session.server.received("/api/get/virtualmeeting/callto").isEmpty() && !loading.isRefreshing());
        return activity;
    }

    private static EditText title(VMEditActivity activity) {
        return activity.findViewById(R.id.editCellTitle).findViewById(R.id.edtEditText);
    }

    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Map<String, JSONObject> meetings(BackendSession session) {
        return session.server.store("meetings", "1001");
    }

    private static JSONObject storeMeeting(BackendSession session, String id) throws Exception {
        long start = System.currentTimeMillis();
        JSONObject meeting = new JSONObject().put("id", id).put("title", "Old title").put("start", start).put("end", start + 3_600_000)
                .put("accessCode", "123456").put("attendees", new JSONArray().put(new JSONObject().put("name", "Bob")
                        .put("phone", "1002").put("email", "bob@example.com").put("role", "ATTENDEE").put("accessCode", "654321")));
        meetings(session).put(id, meeting);
        return meeting;
    }

    @Test
    public void createSavesTitleTimeAndAttendee() throws Exception {
        try (BackendSession session = BackendSession.signIn("1001", "pin1")) {
            session.server.addConference("800", "Sales");
            VMEditActivity activity = open(session, null, EditMode.CREATE);
            title(activity).setText("Weekly sync");
            activity.showAttendeesPage();
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.fabAddAttendee).performClick();
            AlertDialog dialog = latestDialog();
            ((EditText) dialog.findViewById(R.id.attendeeName)).setText("Bob");
            ((EditText) dialog.findViewById(R.id.attendeePhone)).setText("1002");
            ((EditText) dialog.findViewById(R.id.attendeeEmail)).setText("bob@example.com");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_done));
            BackendSession.await(activity::isFinishing);
            assertEquals(1, meetings(session).size());
            JSONObject saved = meetings(session).values().iterator().next();
            assertEquals("Weekly sync", saved.getString("title"));
            assertEquals(3_600_000, saved.getLong("end") - saved.getLong("start"));
            assertEquals("bob@example.com", saved.getJSONArray("attendees").getJSONObject(0).getString("email"));
        }
    }

    @Test
    public void editChangesTheStoredMeeting() throws Exception {
        try (BackendSession session = BackendSession.signIn("1001", "pin1")) {
            storeMeeting(session, "m1");
            VMEditActivity activity = open(session, "m1", EditMode.VIEW);
            assertEquals("Old title", title(activity).getText().toString());
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_edit));
            title(activity).setText("New title");
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_done));
            BackendSession.await(activity::isFinishing);
            assertEquals("New title", meetings(session).get("m1").getString("title"));
            assertEquals("654321", meetings(session).get("m1").getJSONArray("attendees").getJSONObject(0).getString("accessCode"));
        }
    }

    @Test
    public void deleteRemovesTheMeetingAfterConfirming() throws Exception {
        try (BackendSession session = BackendSession.signIn("1001", "pin1")) {
            storeMeeting(session, "m2");
            VMEditActivity activity = open(session, "m2", EditMode.VIEW);
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_delete));
            AlertDialog confirm = latestDialog();
            assertTrue(meetings(session).containsKey("m2"));
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            BackendSession.await(activity::isFinishing);
            assertTrue(meetings(session).isEmpty());
        }
    }
}
