/*
 * Drives the meeting editor under Robolectric against a BackendSession whose server store is
 * seeded with meeting JSON before the editor opens. Each test goes through open, which starts
 * VMEditActivity and waits for the call-to request and the loading spinner to finish. It then acts
 * on the attendees page and checks the row views, or the server's stored meeting once the done
 * menu item has finished the activity. latestDialog idles the main looper first, so a dialog
 * posted by a click exists before it is fetched.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welsanor.virtualmeeting.R;
import com.welsanor.virtualmeeting.ui.edit.VMEditActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The attendee dialog of the meeting editor: an attendee removed through it, and what it refuses to add. */
@RunWith(RobolectricTestRunner.class)
public class EditAttendeeFragmentDialogTest {

    @Test
    public void removeInTheAttendeesDialogTakesTheAttendeeOffTheMeeting() throws Exception {
        // Every test signs in as 1001 and seeds the meetings store under that account;
        // try-with-resources closes the session even when an assertion fails.
        try (BackendSession session = BackendSession.signIn("1001", "pin1")) {
            // The meeting starts one day (86,400,000 ms) from now and lasts one hour (3,600,000
            // ms), so the editor loads it as a future meeting.
            long start = System.currentTimeMillis() + 86_400_000L;
            session.server.store("meetings", "1001").put("m3", new JSONObject().put("id", "m3").put("title", "Review")
                    .put("start", start).put("end", start + 3_600_000).put("accessCode", "123456")
                    .put("attendees", new JSONArray().put(attendee("Bob", "bob@example.com", "111111"))
                            .put(attendee("Carol", "carol@example.com", "222222"))));
            VMEditActivity activity = open(session, "m3");
            // The meeting opens in view mode, so the edit menu item is clicked first; the
            // assertion fails if the activity does not handle the item.
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_edit));
            activity.showAttendeesPage();
            // Idling runs the page switch posted to the main looper, so llAttendees holds its rows
            // before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup rows = activity.findViewById(R.id.llAttendees);
            // Rows follow the stored attendee order, so the first row opens the dialog for the
            // first stored attendee, checked through its name field.
            rows.getChildAt(0).performClick();
            AlertDialog dialog = latestDialog();
            assertEquals("Bob", ((EditText) dialog.findViewById(R.id.attendeeName)).getText().toString());
            // The neutral button asks to remove the attendee and opens a second dialog, which
            // latestDialog then returns instead of the attendee dialog.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the confirmation
            shadowOf(Looper.getMainLooper()).idle();
            // After the removal only the second stored attendee remains, now at index 0.
            assertEquals(1, rows.getChildCount());
            assertEquals("Carol", ((TextView) rows.getChildAt(0).findViewById(R.id.attendeeName)).getText().toString());

            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_done));
            // await blocks until isFinishing returns true, and only then is the stored meeting
            // read back.
            BackendSession.await(activity::isFinishing);
            // The saved attendees are told apart by email, the field checked in the stored JSON.
            JSONArray saved = session.server.store("meetings", "1001").get("m3").getJSONArray("attendees");
            assertEquals(1, saved.length());
            assertEquals("carol@example.com", saved.getJSONObject(0).getString("email"));
        }
    }

    @Test
    public void aNewAttendeeWithoutNameOrWithABadEmailIsRefused() throws Exception {
        try (BackendSession session = BackendSession.signIn("1001", "pin1")) {
            // A null id opens the editor with no meeting extras, so it starts on a new meeting and
            // needs no edit menu step.
            VMEditActivity activity = open(session, null);
            activity.showAttendeesPage();
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.fabAddAttendee).performClick();
            AlertDialog dialog = latestDialog();
            EditText name = dialog.findViewById(R.id.attendeeName), email = dialog.findViewById(R.id.attendeeEmail);
            assertNull(name.getError()); // no errors before any input
            assertNull(email.getError());
            // A name of a single space and an email with nothing after the at sign are the invalid
            // inputs; the positive button must leave the dialog showing instead of dismissing it.
            name.setText(" ");
            email.setText("bob@");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(dialog.isShowing());
            assertNotNull(name.getError());
            assertNotNull(email.getError());
            // Nothing refused is added, so the attendee list stays empty.
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.llAttendees)).getChildCount());
        }
    }

    /**
     * Builds one attendee in the form the server stores it, with role ATTENDEE and its own access
     * code.
     */
    private static JSONObject attendee(String name, String email, String code) throws Exception {
        return new JSONObject().put("name", name).put("email", email).put("role", "ATTENDEE").put("accessCode", code);
    }

    private static VMEditActivity open(BackendSession session, String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VMEditActivity.class);
        // Only an existing meeting id gets the id and view-mode extras; EditMode.VIEW is passed by
        // ordinal, so the mode travels as an int.
        if (id != null) intent.putExtra("virtual_meeting_id", id).putExtra("virtual_meeting_initial_mode", EditMode.VIEW.ordinal());
        VMEditActivity activity = Robolectric.buildActivity(VMEditActivity.class, intent).setup().get();
        SwipeRefreshLayout loading = activity.findViewById(R.id.swipeRefreshLayout);
        // Waits until the server has received the call-to request and the SwipeRefreshLayout has
        // stopped refreshing, so the meeting data is on screen before the test acts.
        BackendSession.await(() -> !session.server.received("/api/get/virtualmeeting/callto").isEmpty() && !loading.isRefreshing());
        return activity;
    }

    private static AlertDialog latestDialog() {
        // Idling first lets a dialog posted by the last click be created; ShadowDialog then
        // returns the most recently shown dialog, cast to the AppCompat AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
