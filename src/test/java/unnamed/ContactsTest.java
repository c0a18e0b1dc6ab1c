/*
 * Robolectric tests of the contacts screens, run against the BackendSession stub server, which
 * holds account 1001's phonebook as entry 7, Alice Smith with two numbers and IM user alice, and
 * entry 8, Bob Jones. openContacts stores that phonebook, opens MainActivity's contacts tab and
 * pulls to refresh until the list shows it. openContact then taps a row and builds the
 * ContactViewActivity that was started, because Robolectric only records started activities. The
 * helpers texts, rows, collect and find walk view trees to read what is on screen. Asynchronous
 * results are polled with BackendSession.await, and the main looper is idled after taps so that
 * posted work runs.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;

import com.welsanor.contacts.refactor.chooser.ContactChooserActivity;
import com.welsanor.contacts.refactor.data.source.local.ContactsDatabase;
import com.welsanor.contacts.refactor.edit.ContactEditorActivity;
import com.welsanor.contacts.refactor.view.ContactViewActivity;
import com.welsanor.call.LinphoneManager;
import com.welsanor.frsipmobile.globalCall.activities.MainActivity;
import com.welsanor.frsipmobile.globalCall.call.CallService;
import com.welsanor.virtualmeeting.ui.edit.VMEditActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import welsanor.com.root.R;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Search is checked twice: a row captured before filtering must do nothing once it has left
     * the list, and a slow answer to an outdated query must not replace the list shown for a newer
     * one.
     */
    @Test
    public void contactsTabListsPhonebookAndSearchFilters() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1");
             ActivityController<MainActivity> c = openContacts(backend)) {
            MainActivity main = c.get();
            assertTrue(texts(main).contains("Alice Smith"));
            EditText search = main.findViewById(R.id.editTextSearch);
            // The row's view is taken before filtering so that it can still be clicked after it is
            // gone from the list.
            View bob = rows(main).get("Bob Jones");
            search.setText("ali");
            // The filtered answer arrives asynchronously, so the test polls until Bob's row has
            // disappeared.
            BackendSession.await(() -> !texts(main).contains("Bob Jones"));
            bob.findViewById(R.id.layoutParent).performClick(); // a row no longer in the list: nothing opens
            shadowOf(Looper.getMainLooper()).idle();
            // started throws AssertionError when no ContactViewActivity intent is queued, so
            // assertThrows proves that the stale tap opened nothing.
            assertThrows(AssertionError.class, () -> started(main, ContactViewActivity.class));
            assertTrue(texts(main).toString(), texts(main).contains("Alice Smith"));
            // cleared before the answer to "bo" comes (its transaction waits for the one held here): the late answer is dropped
            SupportSQLiteDatabase db = ContactsDatabase.getInstance().getOpenHelper().getWritableDatabase();
            db.beginTransaction();
            search.setText("bo");
            search.setText("");
            // Clearing the search must bring the full list back while the "bo" query is still
            // blocked behind the held transaction.
            BackendSession.await(() -> texts(main).contains("Bob Jones"));
            // Ending the transaction lets the "bo" query finish, so its answer now comes after the
            // answer to the newer, empty query.
            db.endTransaction();
            // The sleep gives that late answer time to be posted, and idling the looper delivers
            // it; the assertion below fails if it narrowed the list to Bob.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(texts(main).toString(), texts(main).contains("Alice Smith") && texts(main).contains("Bob Jones"));
        }
    }

    @Test
    public void tappedContactShowsItsNumbersAndTogglesFavorite() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1");
             ActivityController<MainActivity> c = openContacts(backend)) {
            ActivityController<ContactViewActivity> v = openContact(c.get(), "Alice Smith");
            List<String> shown = new ArrayList<>();
            // The numbers load asynchronously, so each poll rebuilds the visible texts of the
            // whole window before it looks for the phone number; the mobile number is then checked
            // on that same snapshot.
            BackendSession.await(() -> { shown.clear(); collect(v.get().getWindow().getDecorView(), shown); return shown.toString().contains("5551234"); });
            assertTrue(shown.toString(), shown.toString().contains("5559999"));
            // the favorite item marks it (kept on the device: this backend's features leave favorites off it);
            // leaving the screen right after the tap does not undo it
            assertTrue(shadowOf(v.get()).clickMenuItem(R.id.menuFavorite));
            // The contact screen is destroyed straight after the menu tap, before the outcome has
            // been observed.
            v.pause().stop().destroy();
            // The result is read from the MessageBus snackbar event, which the destroyed screen
            // does not hold.
            BackendSession.await(() -> MessageBus.INSTANCE.snackbarMessages().getValue() != null);
            assertEquals("Added to favorites", MessageBus.INSTANCE.snackbarMessages().getValue().peekContent());
            // getAllNow reads the repository's contacts directly; contact id 7 is Alice, and she
            // must be resolved as a favorite.
            assertTrue(ContactRepository.instance.getAllNow(c.get()).stream().anyMatch(x -> x.getId().equals("7") && x.isFavoriteResolved(c.get())));
        }
    }

    @Test
    public void contactScreenDialsEachNumberAndOpensTheChat() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1");
             ActivityController<MainActivity> c = openContacts(backend);
             ActivityController<ContactViewActivity> v = openContact(c.get(), "Alice Smith")) {
            ContactViewActivity screen = v.get();
            // the SIP account as a dialer call registers it (the call service places a number through it)
            LinphoneManager.getInstance().addAccount("1001", "pin1", "127.0.0.1", true);
            // Each number row is tapped in turn. The tap only records a CallService intent, so the
            // test finds that intent among the started services and runs the service itself on it.
            for (int row : new int[]{R.id.layoutPhoneNumber, R.id.layoutMobileNumber}) {
                screen.findViewById(row).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Intent service;
                // Services started before CallService are drained and skipped; a null result means
                // CallService was never started, and the assertion below fails.
                do service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                while (service != null && !CallService.class.getName().equals(service.getComponent().getClassName()));
                assertNotNull("call service not started", service);
                Robolectric.buildService(CallService.class, service).create().startCommand(0, 1);
            }
            // The core must hold one call per tapped row, to the phone number and then to the
            // mobile number, in that order.
            assertEquals(List.of("5551234", "5559999"), Arrays.stream(LinphoneManager.getCore().getCalls())
                    .map(call -> call.getRemoteAddress().getUsername()).collect(Collectors.toList()));
            screen.findViewById(R.id.layoutQuickMessage).performClick();
            // The quick message row starts the chat activity itself; its other_id extra must carry
            // Alice's im_user, "alice".
            Intent chat = shadowOf(screen).getNextStartedActivity();
            assertEquals("alice", chat.getStringExtra("other_id"));
        }
    }

    @Test
    public void restrictedAccountCanNeitherEditNorDeleteAContact() throws Exception {
        // start creates the backend without signing in, so the restricted flag is set on the
        // server's user before the account logs in.
        try (BackendSession backend = BackendSession.start("1001:pin1")) {
            backend.server.users.get("1001").restricted = true;
            backend.login("1001", "pin1");
            try (ActivityController<MainActivity> c = openContacts(backend);
                 ActivityController<ContactViewActivity> v = openContact(c.get(), "Alice Smith")) {
                assertEquals(View.GONE, v.get().findViewById(R.id.fabEdit).getVisibility());
                // The options menu is built into a RoboMenu by calling onCreateOptionsMenu
                // directly, so the delete item's visibility can be read without showing the menu.
                RoboMenu menu = new RoboMenu(v.get());
                v.get().onCreateOptionsMenu(menu);
                assertFalse(menu.findItem(R.id.menuDelete).isVisible());
            }
        }
    }

    @Test
    public void addButtonOpensEditorWhoseContactReachesBackendAndList() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1");
             ActivityController<MainActivity> c = openContacts(backend)) {
            MainActivity main = c.get();
            main.findViewById(R.id.fabAdd).performClick();
            Intent next = started(main, ContactEditorActivity.class);
            // The main screen is paused and stopped while the editor is in front; restarting and
            // resuming it at the end is how the test checks that the new contact reaches the list.
            c.pause().stop();
            try (ActivityController<ContactEditorActivity> e = Robolectric.buildActivity(ContactEditorActivity.class, next).setup()) {
                ContactEditorActivity editor = e.get();
                ((EditText) editor.findViewById(R.id.editTextFirstName)).setText("Carol");
                ((EditText) editor.findViewById(R.id.editTextLastName)).setText("White");
                ((EditText) editor.findViewById(R.id.editTextPhoneNumber)).setText("5554321");
                shadowOf(editor).clickMenuItem(R.id.menuDone); // handled, though it answers super's false
                // The editor closes asynchronously after saving, so isFinishing is polled rather
                // than checked once.
                BackendSession.await(editor::isFinishing);
            }
            // store returns the server's map of 1001's phonebook entries by id; some entry must
            // carry the typed first name and phone number.
            assertTrue(backend.server.store("phonebook", "1001").values().stream()
                    .anyMatch(x -> x.optString("firstname").equals("Carol") && x.optString("phone_number").equals("5554321")));
            c.restart().resume();
            BackendSession.await(() -> texts(main).contains("Carol White"));
        }
    }

    @Test
    public void exactMatchOpensAContactToEditAndSavingUpdatesItsBackendEntry() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1");
             ActivityController<MainActivity> c = openContacts(backend)) {
            MainActivity main = c.get();
            ((EditText) main.findViewById(R.id.editTextSearch)).setText("5551234");
            main.findViewById(R.id.layoutExactMatch).performClick();
            View match = main.findViewById(R.id.layoutParentExactMatch).findViewById(R.id.layoutParent);
            TextView name = match.findViewById(R.id.textName);
            BackendSession.await(() -> match.getVisibility() == View.VISIBLE && name.getText().toString().equals("Alice Smith"));
            match.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric does not launch started activities, so the ContactViewActivity is built
            // from the intent that the tap recorded.
            ContactViewActivity shown = Robolectric.buildActivity(ContactViewActivity.class, started(main, ContactViewActivity.class)).setup().get();
            // Unlike for the restricted account, the edit button is shown here.
            assertEquals(View.VISIBLE, shown.findViewById(R.id.fabEdit).getVisibility());
            shown.findViewById(R.id.fabEdit).performClick();
            try (ActivityController<ContactEditorActivity> e = Robolectric.buildActivity(ContactEditorActivity.class, started(shown, ContactEditorActivity.class)).setup()) {
                ContactEditorActivity editor = e.get();
                EditText phone = editor.findViewById(R.id.editTextPhoneNumber);
                // The editor fills its fields asynchronously, so the test waits for the old number
                // before overwriting it.
                BackendSession.await(() -> phone.getText().toString().equals("5551234"));
                phone.setText("5550001");
                shadowOf(editor).clickMenuItem(R.id.menuDone);
                BackendSession.await(editor::isFinishing);
            }
            // There are still exactly two entries, so the edit must have updated entry 7 in place
            // instead of adding an entry.
            assertEquals(2, backend.server.store("phonebook", "1001").size());
            assertEquals("5550001", backend.server.store("phonebook", "1001").get("7").getString("phone_number"));
        }
    }

    @Test
    public void editorRefusesANamelessContactAndANumberAnotherContactHas() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1");
             ActivityController<MainActivity> c = openContacts(backend)) {
            c.get().findViewById(R.id.fabAdd).performClick();
            try (ActivityController<ContactEditorActivity> e = Robolectric.buildActivity(ContactEditorActivity.class, started(c.get(), ContactEditorActivity.class)).setup()) {
                ContactEditorActivity editor = e.get();
                ((EditText) editor.findViewById(R.id.editTextPhoneNumber)).setText("5550002");
                shadowOf(editor).clickMenuItem(R.id.menuDone);
                shadowOf(Looper.getMainLooper()).idle();
                assertNotNull(((TextInputLayout) editor.findViewById(R.id.inputLayoutFirstName)).getError());
                ((EditText) editor.findViewById(R.id.editTextFirstName)).setText("Dan");
                ((EditText) editor.findViewById(R.id.editTextPhoneNumber)).setText("5559876"); // Bob's
                shadowOf(editor).clickMenuItem(R.id.menuDone);
                TextInputLayout phone = editor.findViewById(R.id.inputLayoutPhoneNumber);
                // The clash with Bob's number shows up asynchronously, so the phone field's error
                // is awaited; the editor must then still be open.
                BackendSession.await(() -> phone.getError() != null);
                assertFalse(editor.isFinishing());
            }
            // received lists the requests the server got on a path; an empty list means neither
            // refused save reached the backend.
            assertTrue(backend.server.received("/post/phonebook/phonebook/").isEmpty());
        }
    }

    @Test
    public void backOnAChangedContactAsksAndYesSavesIt() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1");
             ActivityController<MainActivity> c = openContacts(backend)) {
            c.get().findViewById(R.id.fabAdd).performClick();
            try (ActivityController<ContactEditorActivity> e = Robolectric.buildActivity(ContactEditorActivity.class, started(c.get(), ContactEditorActivity.class)).setup()) {
                ContactEditorActivity editor = e.get();
                ((EditText) editor.findViewById(R.id.editTextFirstName)).setText("Fay");
                // Back with an unsaved first name must not leave the editor; it shows a dialog
                // whose positive button saves the contact.
                editor.onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(editor.isFinishing());
                ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                BackendSession.await(editor::isFinishing);
            }
            assertTrue(backend.server.store("phonebook", "1001").values().stream().anyMatch(x -> x.optString("firstname").equals("Fay")));
        }
    }

    @Test
    public void corporateDirectorySearchShowsTheBackendsMatches() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1");
             ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Only Dana has an im_user. Searching "reed" must keep Dana's entry and drop Evan's.
            backend.server.addDirectoryEntry(new JSONObject().put("id", "d1").put("im_user", "dana").put("firstname", "Dana").put("lastname", "Reed").put("phone_number", "2001"));
            backend.server.addDirectoryEntry(new JSONObject().put("id", "d2").put("firstname", "Evan").put("lastname", "Stone").put("phone_number", "2002"));
            MainActivity main = c.get();
            main.findViewById(R.id.menu_contacts_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tabLayout);
            // The last tab is expected to be the corporate directory.
            assertEquals("Corporate", tabs.getTabAt(tabs.getTabCount() - 1).getText().toString());
            tabs.getTabAt(tabs.getTabCount() - 1).select();
            shadowOf(Looper.getMainLooper()).idle();
            // The views searched below belong to the CorporateFragment, so its root view is used
            // rather than the contacts list.
            View screen = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CorporateFragment)
                    .findFirst().get().requireView();
            List<String> shown = new ArrayList<>();
            BackendSession.await(() -> { shown.clear(); collect(screen, shown); return shown.contains("Evan Stone"); });
            // find returns the first EditText in depth-first order under the corporate screen,
            // which the test types into as the search field.
            find(screen, EditText.class).setText("reed");
            BackendSession.await(() -> { shown.clear(); collect(screen, shown); return !shown.contains("Evan Stone") && shown.contains("Dana Reed"); });
            // the entries found are kept in the corporate database, where chat looks names up
            BackendSession.await(() -> new CorporateContactSearch(main).searchName("dana").equals("Dana Reed"));
            RecyclerView list = find(screen, RecyclerView.class);
            // Every row the list currently holds is clicked; at least one of them must open a
            // ContactDetailFragment.
            for (int i = 0; i < list.getChildCount(); i++) list.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ContactDetailFragment));
        }
    }

    @Test
    public void backFromTheCorporateDirectoryShowsTheContactsTabsOnce() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1");
             ActivityController<MainActivity> c = openContacts(backend)) {
            MainActivity main = c.get();
            com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tabLayout);
            // The tab count is read before the directory is opened; if back added the tabs a
            // second time, the count below would be larger.
            int count = tabs.getTabCount();
            tabs.getTabAt(count - 1).select();
            shadowOf(Looper.getMainLooper()).idle();
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(count, ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
            BackendSession.await(() -> texts(main).contains("Alice Smith"));
        }
    }

    @Test
    public void attendeeDialogsContactButtonChoosesAPhonebookContact() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            // The phonebook is stored on the server but not yet downloaded; the chooser's pull to
            // refresh fetches it.
            storePhonebook(backend);
            VMEditActivity meeting = Robolectric.buildActivity(VMEditActivity.class).setup().get();
            meeting.showAttendeesPage();
            shadowOf(Looper.getMainLooper()).idle();
            meeting.findViewById(R.id.fabAddAttendee).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.flContacts).performClick();
            // The contacts button starts the chooser for a result; the recorded intent is used
            // both to build the chooser and to hand its result back.
            Intent choose = shadowOf(meeting).getNextStartedActivityForResult().intent;
            assertEquals(ContactChooserActivity.class.getName(), choose.getComponent().getClassName());
            try (ActivityController<ContactChooserActivity> c = Robolectric.buildActivity(ContactChooserActivity.class, choose).setup()) {
                ContactChooserActivity chooser = c.get();
                // pullToRefresh and rows find their views by id, so they work on the chooser as
                // well as on the main screen.
                pullToRefresh(chooser);
                BackendSession.await(() -> rows(chooser).containsKey("Alice Smith"));
                rows(chooser).get("Alice Smith").findViewById(R.id.layoutParent).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(chooser.isFinishing());
                // Robolectric does not pass results between activities, so the chooser's result
                // code and intent are given to the meeting screen by hand.
                shadowOf(meeting).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The chosen contact's full name and its first number, 5551234, must fill the attendee
            // dialog's fields.
            assertEquals("Alice Smith", ((EditText) dialog.findViewById(R.id.attendeeName)).getText().toString());
            assertEquals("5551234", ((EditText) dialog.findViewById(R.id.attendeePhone)).getText().toString());
        }
    }

    /** Signed in with two phonebook contacts on the backend: the main screen's Contacts tab, pulled to refresh. */
    static ActivityController<MainActivity> openContacts(BackendSession backend) throws Exception {
        // The entries are put on the server before the activity starts and reach the list only
        // through the refresh below.
        storePhonebook(backend);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.menu_contacts_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pullToRefresh(main);
        // Bob's row appearing is the sign that the downloaded phonebook has reached the list.
        BackendSession.await(() -> texts(main).contains("Bob Jones"));
        return c;
    }

    /** Taps the contact list's row showing name; its contact's screen, set up. */
    static ActivityController<ContactViewActivity> openContact(Activity main, String name) {
        // rows keys each row by every text it shows, so the name finds the row; a name that is not
        // on screen gives null here and the click throws.
        rows(main).get(name).findViewById(R.id.layoutParent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(ContactViewActivity.class, started(main, ContactViewActivity.class)).setup();
    }

    /**
     * Entry 7 is Alice with a phone number, a mobile number and IM user alice; entry 8 is Bob with
     * only a phone number. Both are put into 1001's store under their ids, so calling this twice
     * overwrites the same two entries.
     */
    static void storePhonebook(BackendSession backend) throws Exception {
        backend.server.store("phonebook", "1001").put("7", new JSONObject().put("id", "7").put("firstname", "Alice").put("lastname", "Smith").put("im_user", "alice")
                .put("phone_number", "5551234").put("mobile_number", "5559999"));
        backend.server.store("phonebook", "1001").put("8", new JSONObject().put("id", "8").put("firstname", "Bob").put("lastname", "Jones").put("phone_number", "5559876"));
    }

    /** Pull to refresh on the contact list: it downloads the phonebook, then the list starts over. */
    static void pullToRefresh(Activity screen) throws Exception {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefreshLayout);
        // setRefreshing does not notify the listener, so the private mListener field is read by
        // reflection and its onRefresh is called directly, as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // done when the spinner stops: the reset that follows the download clears a search typed before it
        BackendSession.await(() -> !swipe.isRefreshing());
    }

    /** The shown rows of the contact list, by each text they show. */
    static Map<String, View> rows(Activity screen) {
        Map<String, View> rows = new HashMap<>();
        // Only the children the RecyclerView currently holds are seen, not every item in its
        // adapter.
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            collect(list.getChildAt(i), row);
            // A row that shows several texts is stored under each of them; when two rows show the
            // same text, the later row wins.
            for (String text : row) rows.put(text, list.getChildAt(i));
        }
        return rows;
    }

    /** The next activity of class cls that activity started (the permission requests go by). */
    static Intent started(Activity activity, Class<?> cls) {
        // Each call consumes the intents it reads, so the ones skipped here are gone for later
        // callers; intents without a component are always skipped.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) return next;
        }
        // This AssertionError is what the search test expects from assertThrows when a tap opened
        // nothing.
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    /** The texts of the shown views of the contact list. */
    static List<String> texts(MainActivity main) {
        List<String> texts = new ArrayList<>();
        collect(main.findViewById(R.id.recyclerView), texts);
        return texts;
    }

    static void collect(View v, List<String> texts) {
        // A hidden view hides its whole subtree. Visible children are walked depth first in child
        // order, so texts come out in screen-tree order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }

    /** The first shown view of type cls under v. */
    static <T extends View> T find(View v, Class<T> cls) {
        // Depth first: v itself, then each child's subtree in order. The first match is returned,
        // and null when none matches.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    static void dump(View v, String indent) {
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + (v.getVisibility() != View.VISIBLE ? " (hidden)" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
