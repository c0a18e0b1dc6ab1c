/*
 * Tests the settings screens against a signed-in BackendSession for extension 1001. Helpers move
 * through the app as a user would: schedule opens the first settings screen, fromSettingsTab goes
 * through the main screen's settings list, tapAction runs a toolbar item found by its title, and
 * open returns the screen that was started. put and slot seed the server's per-user stores. The
 * tests then read those stores back after a save, or read the rows the lists render, to check
 * statuses, time slots, today's schedule, a refused edit and a rejected token.
 */
package com.welsanor.frsipmobile.globalCall.settings;

import static unnamed.BackendSession.await;
import static unnamed.BackendSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.frsipmobile.globalCall.activities.MainActivity;
import com.welsanor.frsipmobile.globalCall.login.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.linphone.RootApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.BackendSession;
import welsanor.com.root.R;

/** The settings tab's schedule, statuses and time slots against the backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** The settings tab's first screen, as the tab opens it. */
    static Activity schedule() {
        // AppConfig.primarySetting supplies the class of the first settings screen, so the test
        // follows whichever class is configured.
        return Robolectric.buildActivity(AppConfig.primarySetting()).setup().get();
    }

    /** The main screen's Settings tab, then "My schedule", as a user opens today's schedule. */
    static Activity fromSettingsTab() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_settings_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is found by a label it shows, searching the whole view tree, rather than by id.
        ListView items = find(main.getWindow().getDecorView(), main.getString(R.string.settings_schedule));
        assertTrue("no \"My schedule\" in the settings tab", items != null);
        // Every position whose item equals the label is clicked; when only one row has that label,
        // this is a single click.
        for (int i = 0; i < items.getCount(); i++) {
            if (main.getString(R.string.settings_schedule).equals(items.getItemAtPosition(i))) items.performItemClick(null, i, i);
        }
        return open(main);
    }

    /**
     * Depth-first search from view. A ListView whose adapter holds an item equal to label is
     * returned; otherwise each child of a ViewGroup is searched in order, and null comes back when
     * nothing matches. Items are compared with label.equals, so only String items can match.
     */
    static ListView find(View view, String label) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            for (int i = 0; i < ((ListView) view).getCount(); i++) if (label.equals(((ListView) view).getItemAtPosition(i))) return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    static ListView list(Activity screen) {
        return screen.findViewById(R.id.settingsList);
    }

    static String row(ListView list, int position) {
        // getView is asked for a fresh row (null convertView), so the text comes from the adapter
        // even if the list has not been laid out. The result joins text1 and text2 with " / ", for
        // example "Lunch / Back at one".
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + " / " + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    /** Taps the toolbar action titled title and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T tapAction(Activity screen, int title) throws Exception {
        Toolbar toolbar = screen.findViewById(R.id.settingsToolbar);
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            // contentEquals compares the string with the title's characters, since getTitle
            // returns a CharSequence; every matching item is invoked as if it had been tapped.
            if (screen.getString(title).contentEquals(toolbar.getMenu().getItem(i).getTitle())) {
                ((MenuItemImpl) toolbar.getMenu().getItem(i)).invoke();
            }
        }
        return (T) open(screen);
    }

    static void put(BackendSession backend, String area, JSONObject entry) throws Exception {
        // Entries are keyed by their own id in user 1001's store for the area, so calling put with
        // an existing id replaces that entry.
        backend.server.store(area, "1001").put(entry.getString("id"), entry);
    }

    /**
     * Builds a time slot in the shape the tests read from the store: detail is a JSON string, not
     * an object, holding the name, the description and a weekly entry with a day list and a time
     * range, for example days "1,2" and time "08:00-16:30".
     */
    static JSONObject slot(String id, String name, String days, String time) throws Exception {
        return new JSONObject().put("id", id).put("slot_name", name).put("slot_desc", "")
                .put("detail", new JSONObject().put("name", name).put("desc", "")
                        .put("weekly", new JSONObject().put("day", days).put("time", time)).toString());
    }

    @Test
    public void statusListShowsTheBackendsStatuses() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            put(backend, "statuses", new JSONObject().put("id", "7").put("name", "Lunch").put("desc", "Back at one"));
            Activity statuses = tapAction(schedule(), R.string.settings_statuses);
            // Waiting for a non-null adapter before counting rows avoids reading the list before
            // it has been filled.
            await(() -> list(statuses).getAdapter() != null);
            assertEquals(1, list(statuses).getAdapter().getCount());
            assertEquals("Lunch / Back at one", row(list(statuses), 0));
        }
    }

    @Test
    public void addedStatusIsSaved() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            Activity statuses = tapAction(schedule(), R.string.settings_statuses);
            Activity editor = tapAction(statuses, R.string.settings_add);
            ((EditText) editor.findViewById(R.id.settingsName)).setText("Meeting");
            ((EditText) editor.findViewById(R.id.settingsDescription)).setText("Room 4");
            editor.findViewById(R.id.settingsSave).performClick();
            await(editor::isFinishing);
            // The store started empty, so its first value is the status just added.
            JSONObject saved = backend.server.store("statuses", "1001").values().iterator().next();
            assertEquals("Meeting", saved.getString("name"));
            assertEquals("Room 4", saved.getString("desc"));
        }
    }

    @Test
    public void editedStatusIsSaved() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            put(backend, "statuses", new JSONObject().put("id", "7").put("name", "Lunch").put("desc", "Back at one"));
            Activity statuses = tapAction(schedule(), R.string.settings_statuses);
            await(() -> list(statuses).getAdapter() != null);
            list(statuses).performItemClick(null, 0, 0);
            Activity editor = open(statuses);
            assertEquals("Lunch", ((EditText) editor.findViewById(R.id.settingsName)).getText().toString());
            ((EditText) editor.findViewById(R.id.settingsName)).setText("Late lunch");
            editor.findViewById(R.id.settingsSave).performClick();
            await(editor::isFinishing);
            Map<String, JSONObject> store = backend.server.store("statuses", "1001");
            // A single entry under id 7 shows that the edit replaced the status rather than adding
            // one, and the untouched description is kept.
            assertEquals(1, store.size());
            assertEquals("Late lunch", store.get("7").getString("name"));
            assertEquals("Back at one", store.get("7").getString("desc"));
        }
    }

    @Test
    public void timeSlotEditorSavesAWeeklySlotAndTheListShowsIt() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            Activity slots = tapAction(schedule(), R.string.settings_timeslots);
            Activity editor = tapAction(slots, R.string.settings_add_timeslot);
            ((EditText) editor.findViewById(R.id.settingsName)).setText("Office");
            ViewGroup days = editor.findViewById(R.id.settingsDays); // Monday first
            ((CheckBox) days.getChildAt(0)).setChecked(true);
            ((CheckBox) days.getChildAt(2)).setChecked(true);
            ((CheckBox) days.getChildAt(6)).setChecked(true);
            editor.findViewById(R.id.settingsSave).performClick();
            await(editor::isFinishing);
            JSONObject saved = backend.server.store("timeslots", "1001").values().iterator().next();
            assertEquals("Office", saved.getString("slot_name"));
            JSONObject weekly = new JSONObject(saved.getString("detail")).getJSONObject("weekly");
            // Boxes 0, 2 and 6 (Monday, Wednesday and Sunday, counting from Monday) are stored
            // with Sunday as 0: Sunday 0, Monday 1, Wednesday 3, giving "0,1,3".
            assertEquals("0,1,3", weekly.getString("day"));
            // No time was entered, so the saved range covers the whole day.
            assertEquals("00:00-23:59", weekly.getString("time"));

            // A new instance of the slots screen class is built, so its list is filled afresh
            // after the save.
            Activity list = Robolectric.buildActivity(slots.getClass()).setup().get();
            await(() -> list(list).getAdapter() != null);
            assertEquals("Office", row(list(list), 0).split(" / ")[0]);
            String label = row(list(list), 0).split(" / ")[1];
            assertTrue(label, label.contains("Monday") && label.contains("Wednesday") && label.contains("Sunday")
                    && !label.contains("Tuesday"));
        }
    }

    @Test
    public void editedTimeSlotKeepsItsIdAndSavesItsTimes() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            // Days "1,2" (Monday and Tuesday, with Sunday as 0) and 08:00-16:30 must come back
            // unchanged when only the name is edited.
            put(backend, "timeslots", slot("9", "Office", "1,2", "08:00-16:30"));
            Activity slots = tapAction(schedule(), R.string.settings_timeslots);
            await(() -> list(slots).getAdapter() != null);
            list(slots).performItemClick(null, 0, 0);
            Activity editor = open(slots);
            ((EditText) editor.findViewById(R.id.settingsName)).setText("Office hours");
            editor.findViewById(R.id.settingsSave).performClick();
            await(editor::isFinishing);
            JSONObject saved = backend.server.store("timeslots", "1001").get("9");
            assertEquals("Office hours", saved.getString("slot_name"));
            JSONObject weekly = new JSONObject(saved.getString("detail")).getJSONObject("weekly");
            assertEquals("1,2", weekly.getString("day"));
            assertEquals("08:00-16:30", weekly.getString("time"));
        }
    }

    @Test
    public void forbiddenEditShowsTheNotAllowedMessage() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            put(backend, "timeslots", slot("9", "Office", "1,2", "08:00-16:30"));
            // Requests to slot 9's path get a 403 answer, so the save is refused.
            backend.server.handle("/api/settings/timeslots/9", request -> backend.server.error(403, "forbidden"));
            Activity slots = tapAction(schedule(), R.string.settings_timeslots);
            await(() -> list(slots).getAdapter() != null);
            list(slots).performItemClick(null, 0, 0);
            Activity editor = open(slots);
            editor.findViewById(R.id.settingsSave).performClick();
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(editor.getString(R.string.settings_not_allowed), ShadowToast.getTextOfLatestToast());
            assertTrue(!editor.isFinishing());
        }
    }

    @Test
    public void todaysScheduleShowsTodaysSlotsByStartTime() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            // Calendar's DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the stored numbering
            // where Sunday is 0; Wednesday, for example, gives 3.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1; // 0 is Sunday
            put(backend, "timeslots", slot("1", "Late", String.valueOf(today), "14:00-18:00"));
            // % 7 wraps Saturday (6) around to Sunday (0), so the other-day slot never falls on
            // today.
            put(backend, "timeslots", slot("2", "Other day", String.valueOf((today + 1) % 7), "09:00-10:00"));
            // Slot 3 lists another day first and today second, which checks that today is matched
            // anywhere in the list. It starts at 08:00, so it must come before slot 1's 14:00 even
            // though its id is higher.
            put(backend, "timeslots", slot("3", "Early", (today + 3) % 7 + "," + today, "08:00-12:00"));
            Activity screen = fromSettingsTab();
            RecyclerView list = screen.findViewById(R.id.settingsSchedule);
            await(() -> list.getAdapter().getItemCount() > 0);
            assertEquals(2, list.getAdapter().getItemCount());
            // measure(0, 0) is UNSPECIFIED on both sides; the layout that follows attaches the
            // rows, so getChildAt works.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            assertEquals("Early", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
            assertEquals("Late", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        }
    }

    @Test
    public void unauthorizedAnswerSignsTheUserOut() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            backend.server.tokens.clear(); // the backend no longer knows the app's token
            // Opening the schedule screen makes a request with the token the server no longer
            // knows; the test then waits for the app to start LoginActivity.
            schedule();
            await(() -> {
                // peekNextStartedActivity leaves the intent in the queue, so polling does not use
                // it up between rounds.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
            });
        }
    }
}
