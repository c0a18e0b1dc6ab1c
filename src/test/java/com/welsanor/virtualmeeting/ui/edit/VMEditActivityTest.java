/*
 * Exercises the meeting editor against the backend replacement's meetings store for extension
 * 1001. Helpers select the conference screen's second tab, click a view there and build the editor
 * from the captured intent. They then wait until the editor's callto request has reached the
 * server and its refresh indicator has stopped. After the editor finishes, backTo replays the
 * tab's lifecycle and hands it the editor's result so the shown titles can be checked. The create,
 * edit and delete tests each inspect the JSON stored on the server.
 */
package com.welsanor.virtualmeeting.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.welsanor.frsipmobile.globalCall.meet.me.ConferenceActivity;
import com.welsanor.virtualmeeting.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import unnamed.BackendSession;
import unnamed.EditMode;
import unnamed.MeetingListFragmentTest;

/**
 * The meeting editor, opened from the meetings tab (its add action or a row), creates, edits and deletes
 * meetings on the backend; the tab shows a saved meeting as the editor closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VMEditActivityTest {

    private static VMEditActivity open(BackendSession session, Intent intent) throws Exception {
        VMEditActivity activity = Robolectric.buildActivity(VMEditActivity.class, intent).setup().get();
        SwipeRefreshLayout loading = activity.findViewById(R.id.swipeRefreshLayout);
        // Both parts must hold: a request on the callto path has reached the server and the
        // swipe-refresh indicator is off, so the test's checks run only after that loading step.
        BackendSession.await(() -> !session.server.received("/api/get/virtualmeeting/callto").isEmpty() && !loading.isRefreshing());
        return activity;
    }

    /** The conference screen on its meetings tab, once it shows count meetings. */
    private static ActivityController<ConferenceActivity> meetingsTab(int count) throws Exception {
        ActivityController<ConferenceActivity> tab = Robolectric.buildActivity(ConferenceActivity.class).setup();
        ((TabLayout) tab.get().findViewById(R.id.tlConference)).getTabAt(1).select();
        // Tab index 1 is selected; with count 0 there is nothing to wait for, as in the create
        // test, which starts from an empty store.
        if (count > 0) BackendSession.await(() -> MeetingListFragmentTest.titles(tab.get()).size() == count);
        return tab;
    }

    /** Clicks view of the meetings tab; the editor it starts, the tab's screen stopped behind it. */
    private static VMEditActivity openFrom(BackendSession session, ActivityController<ConferenceActivity> tab, View view) throws Exception {
        view.performClick();
        // peek leaves the intent queued so that backTo can later take it with
        // getNextStartedActivity and pass the same intent to receiveResult. Pausing and stopping
        // the tab mimics it going behind the editor.
        Intent next = shadowOf(tab.get()).peekNextStartedActivity();
        tab.pause().stop();
        return open(session, next);
    }

    /** The closed editor's result goes back to the meetings tab's screen, which shows again, then the meeting titles expected. */
    private static void backTo(ActivityController<ConferenceActivity> tab, VMEditActivity editor, String expected) throws Exception {
        Intent started = shadowOf(tab.get()).getNextStartedActivity();
        // restart comes before receiveResult and resume after it, the order a screen returning
        // with a result goes through. The wait then compares the titles' string form, e.g.
        // "[Weekly sync]".
        tab.restart();
        shadowOf(tab.get()).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        tab.resume();
        BackendSession.await(() -> MeetingListFragmentTest.titles(tab.get()).toString().equals(expected));
    }

    private static EditText title(VMEditActivity activity) {
        // Looking up edtEditText within the title cell rather than the whole activity picks that
        // cell's field even if other cells contain views with the same id.
        return activity.findViewById(R.id.editCellTitle).findViewById(R.id.edtEditText);
    }

    private static AlertDialog latestDialog() {
        // Idling first lets a dialog whose show was posted actually appear before the latest
        // dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Map<String, JSONObject> meetings(BackendSession session) {
        // The server's store for extension 1001 is keyed by meeting id, as storeMeeting's put and
        // the edit test's get("m1") show; tests read it directly to see what the editor sent.
        return session.server.store("meetings", "1001");
    }

    private static JSONObject storeMeeting(BackendSession session, String id) throws Exception {
        // Builds one meeting starting now and ending 3,600,000 ms (one hour) later, with one
        // attendee holding its own access code 654321. The edit test later checks that this code
        // survives an edit of the title alone.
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
            ActivityController<ConferenceActivity> tab = meetingsTab(0);
            VMEditActivity activity = openFrom(session, tab, tab.get().findViewById(R.id.fabAdd));
            TabLayout pages = activity.findViewById(R.id.tabLayout);
            // Selected tab text drawn in the strip's own colour would be unreadable, so the two
            // colours must differ.
            assertNotEquals(activity.getColor(R.color.colorPrimary), // the tab strip's background
                    pages.getTabTextColors().getColorForState(new int[] {android.R.attr.state_selected}, 0));
            title(activity).setText("Weekly sync");
            activity.showAttendeesPage();
            // The looper is idled after switching pages so the page change settles before the
            // add-attendee button is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.fabAddAttendee).performClick();
            AlertDialog dialog = latestDialog();
            ((EditText) dialog.findViewById(R.id.attendeeName)).setText("Bob");
            ((EditText) dialog.findViewById(R.id.attendeePhone)).setText("1002");
            ((EditText) dialog.findViewById(R.id.attendeeEmail)).setText("bob@example.com");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling after the positive button lets the dialog's handling run before done is
            // pressed.
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_done));
            // clickMenuItem must report the item handled; once the editor finishes, the server
            // must hold exactly one meeting.
            BackendSession.await(activity::isFinishing);
            assertEquals(1, meetings(session).size());
            JSONObject saved = meetings(session).values().iterator().next();
            assertEquals("Weekly sync", saved.getString("title"));
            // No time was entered, yet end minus start must be 3,600,000 ms, so the test expects a
            // one-hour default length.
            assertEquals(3_600_000, saved.getLong("end") - saved.getLong("start"));
            assertEquals("bob@example.com", saved.getJSONArray("attendees").getJSONObject(0).getString("email"));
            backTo(tab, activity, "[Weekly sync]");
        }
    }

    @Test
    public void editChangesTheStoredMeeting() throws Exception {
        try (BackendSession session = BackendSession.signIn("1001", "pin1")) {
            storeMeeting(session, "m1");
            ActivityController<ConferenceActivity> tab = meetingsTab(1);
            RecyclerView rows = tab.get().findViewById(R.id.flMeetings).findViewById(R.id.recyclerView);
            VMEditActivity activity = openFrom(session, tab, rows.getChildAt(0).findViewById(R.id.rlVm));
            assertEquals("Old title", title(activity).getText().toString());
            // action_edit is clicked and must be handled before the title is changed and done is
            // pressed.
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_edit));
            title(activity).setText("New title");
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_done));
            BackendSession.await(activity::isFinishing);
            assertEquals("New title", meetings(session).get("m1").getString("title"));
            // Checking the attendee's access code 654321 after saving shows that a title-only edit
            // sends the attendee data back unchanged.
            assertEquals("654321", meetings(session).get("m1").getJSONArray("attendees").getJSONObject(0).getString("accessCode"));
            backTo(tab, activity, "[New title]");
        }
    }

    @Test
    public void deleteRemovesTheMeetingAfterConfirming() throws Exception {
        try (BackendSession session = BackendSession.signIn("1001", "pin1")) {
            storeMeeting(session, "m2");
            // This test skips the meetings tab and starts the editor directly, with an intent
            // carrying the meeting id and the VIEW mode's ordinal.
            VMEditActivity activity = open(session, new Intent(RuntimeEnvironment.getApplication(), VMEditActivity.class)
                    .putExtra("virtual_meeting_id", "m2").putExtra("virtual_meeting_initial_mode", EditMode.VIEW.ordinal()));
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_delete));
            AlertDialog confirm = latestDialog();
            // The meeting is still stored while the confirm dialog is open, so the delete item
            // alone removes nothing; only the positive button does.
            assertTrue(meetings(session).containsKey("m2"));
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            BackendSession.await(activity::isFinishing);
            assertTrue(meetings(session).isEmpty());
        }
    }
}
