/*
 * Exercises the meeting editor's details page under Robolectric. Each test stores one meeting with
 * storeMeeting, opens it in view mode with open, and switches to edit mode where it needs to. It
 * then inspects the cells, or saves with the done item and reads back the stored JSON. Picker
 * dialogs are looked up by tag in the details fragment's child fragment manager, which detail
 * finds, and they are confirmed through their OK button in ok. The main looper is idled after
 * clicks, so posted fragment transactions have run before any lookup.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.welsanor.virtualmeeting.R;
import com.welsanor.virtualmeeting.ui.edit.VMEditActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The meeting editor's details page: its time picked with the date and time pickers, and what each mode lets the user do. */
@RunWith(RobolectricTestRunner.class)
public class EditVmDetailFragmentTest {

    @Test
    public void startDatePickedInEditMovesTheMeetingAndItsEndFollows() throws Exception {
        try (BackendSession session = BackendSession.signIn("1001", "pin1")) {
            // The returned start is one day ahead; the test moves it three calendar days later.
            long start = storeMeeting(session, "m1", "");
            VMEditActivity activity = open(session, "m1");
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_edit));
            // The target is the stored start plus three calendar days at the same time of day, so
            // the expected start is exactly this Calendar's millis.
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(start);
            day.add(Calendar.DAY_OF_MONTH, 3);
            activity.findViewById(R.id.rlStart).performClick();
            DatePickerDialog date = (DatePickerDialog) picker(activity, "frag_tag_date_picker");
            // The Calendar fields go in unchanged, so the month stays in Calendar's zero-based
            // numbering.
            date.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            // Confirming the date leads to the time picker, which is looked up next under its own
            // tag.
            ok(date);
            ok(picker(activity, "frag_tag_time_picker")); // the time of day kept

            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_done));
            BackendSession.await(activity::isFinishing);
            JSONObject saved = session.server.store("meetings", "1001").get("m1");
            // Both sides are divided by 1000 so milliseconds are ignored; for example
            // 1,000,123,456 and 1,000,123,000 both compare as 1,000,123.
            assertEquals(day.getTimeInMillis() / 1000, saved.getLong("start") / 1000);
            assertEquals(3_600_000, saved.getLong("end") - saved.getLong("start")); // the end moved to an hour after the new start
        }
    }

    @Test
    public void viewShowsOnlyFilledFieldsAndLocksThemEditUnlocksAllButTheTitle() throws Exception {
        try (BackendSession session = BackendSession.signIn("1001", "pin1")) {
            // The location is filled and no description is stored, so view mode should show the
            // location cell and hide the description cell.
            storeMeeting(session, "m2", "Room 4");
            VMEditActivity activity = open(session, "m2");
            assertEquals(View.GONE, activity.findViewById(R.id.editCellDescription).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.editCellLocation).getVisibility());
            assertFalse(text(activity, R.id.editCellLocation).isFocusable());
            // In view mode a tap on the start row opens nothing: after idling, no date picker
            // exists under its tag.
            activity.findViewById(R.id.rlStart).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(detail(activity).getChildFragmentManager().findFragmentByTag("frag_tag_date_picker"));
            // A tap on the access code row puts the stored code on the clipboard, read back
            // through the system ClipboardManager.
            activity.findViewById(R.id.rlAccessCode).performClick();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("123456", clipboard.getText().toString());

            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_edit));
            // In edit mode the description cell that view mode hid shows and becomes focusable.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.editCellDescription).getVisibility());
            assertTrue(text(activity, R.id.editCellDescription).isFocusable());
            assertFalse(text(activity, R.id.editCellTitle).isFocusable()); // the title is set when the meeting is created only
            activity.findViewById(R.id.rlStart).performClick();
            // picker asserts that the date picker now exists, so the same tap opens it in edit
            // mode.
            assertNotNull(picker(activity, "frag_tag_date_picker"));
        }
    }

    @Test
    public void roomChosenAndAutoDialOutTurnedOffReachTheSavedMeeting() throws Exception {
        try (BackendSession session = BackendSession.signIn("1001", "pin1")) {
            // Two conferences are registered so the call-to spinner has two choices; the meeting
            // is then stored pointing at the first, key 800, with auto dial-out on.
            session.server.addConference("800", "Sales");
            session.server.addConference("801", "Support");
            storeMeeting(session, "m3", "");
            session.server.store("meetings", "1001").get("m3").put("autoDialOut", true)
                    .put("callTo", new JSONObject().put("key", "800").put("name", "Sales"));
            VMEditActivity activity = open(session, "m3");
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_edit));
            // ContactsTest.find looks up the Spinner by class among the call-to cell's
            // descendants.
            Spinner rooms = ContactsTest.find(activity.findViewById(R.id.editCellCallTo), Spinner.class);
            assertEquals("Sales", rooms.getSelectedItem().toString());
            rooms.performClick();
            // Index 1 is expected to be the second conference, whose key 801 the saved meeting
            // must carry.
            rooms.setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            // A tap on the auto dial-out row turns it from the stored true to false, which the
            // saved meeting must show.
            activity.findViewById(R.id.llAutoDialOut).performClick();

            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_done));
            BackendSession.await(activity::isFinishing);
            JSONObject saved = session.server.store("meetings", "1001").get("m3");
            assertEquals("801", saved.getJSONObject("callTo").getString("key"));
            assertFalse(saved.getBoolean("autoDialOut"));
        }
    }

    /**
     * Every stored meeting has the same title, a one-hour span starting one day ahead, access code
     * 123456 and one attendee; only the id and the location vary. The start is returned so callers
     * can derive dates from it.
     */
    private static long storeMeeting(BackendSession session, String id, String location) throws Exception {
        long start = System.currentTimeMillis() + 86_400_000L;
        session.server.store("meetings", "1001").put(id, new JSONObject().put("id", id).put("title", "Planning")
                .put("start", start).put("end", start + 3_600_000).put("location", location).put("accessCode", "123456")
                .put("attendees", new JSONArray().put(new JSONObject().put("name", "Bob").put("phone", "1002")
                        .put("email", "bob@example.com").put("role", "ATTENDEE").put("accessCode", "654321"))));
        return start;
    }

    /** The meeting list opens a meeting in the editor in view mode (ids differ between tests: the meetings' cache outlives one). */
    private static VMEditActivity open(BackendSession session, String id) throws Exception {
        // The view-mode extra is always set here, so a test reaches edit mode only through the
        // edit menu item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VMEditActivity.class)
                .putExtra("virtual_meeting_id", id).putExtra("virtual_meeting_initial_mode", EditMode.VIEW.ordinal());
        VMEditActivity activity = Robolectric.buildActivity(VMEditActivity.class, intent).setup().get();
        SwipeRefreshLayout loading = activity.findViewById(R.id.swipeRefreshLayout);
        // Waits for the call-to request to reach the server and for the refresh spinner to stop,
        // so the details are filled before the test acts.
        BackendSession.await(() -> !session.server.received("/api/get/virtualmeeting/callto").isEmpty() && !loading.isRefreshing());
        return activity;
    }

    private static Fragment detail(VMEditActivity activity) {
        // Scans the activity's fragments for the details page, and fails the test with an
        // AssertionError if none was added.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof EditVmDetailFragment) return f;
        throw new AssertionError("no details page");
    }

    private static DialogFragment picker(VMEditActivity activity, String tag) {
        // Idles first so a picker shown by the previous click is attached; the tag is the
        // assertion message, so a failure names the missing picker.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) detail(activity).getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, picker);
        return picker;
    }

    private static void ok(DialogFragment picker) {
        // The picker's OK button id mdtp_ok is resolved by resource name in the app's package;
        // idling afterwards runs whatever the confirmation posts.
        picker.requireView().findViewById(picker.getResources().getIdentifier("mdtp_ok", "id", picker.requireContext().getPackageName()))
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.widget.EditText text(VMEditActivity activity, int cell) {
        // Each editor cell wraps an EditText with id edtEditText; this returns the one inside the
        // given cell.
        return activity.findViewById(cell).findViewById(R.id.edtEditText);
    }
}
