/*
 * Builds a real call history before each test. A BackendSession with accounts 1001 and 1002 is
 * started, MainActivity is launched with the sign-in intent for 1001, and the Linphone core places
 * and ends an outgoing call to 1002 and simulates an incoming call from 1003 that the remote side
 * hangs up. A click on the history menu then puts HistoryFragment in fragmentContainer, and the
 * tests drive its list, spinner and buttons directly. rows reads each adapter row's number in list
 * order, and shownNumbers sorts that result so assertions do not rest on row order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsanor.call.LinphoneManager;
import com.welsanor.frsipmobile.globalCall.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Core;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import welsanor.com.root.R;

/**
 * The History tab of the main screen: the calls the SIP core ended (a call to 1002, a missed call from 1003)
 * are listed with their type icons, the missed-calls filter keeps the missed one, and entries can be deleted one by
 * one or all at once. On a tablet the long-pressed entry's detail shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    private BackendSession backend;
    private HistoryFragment history;

    @Before
    public void callsThenHistoryTab() throws Exception {
        backend = BackendSession.start("1001:pin1", "1002:pin2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, backend.signInOnScreen("1001", "pin1")).setup().get();
        Core core = LinphoneManager.getCore();
        // Terminating the invite at once leaves an ended outgoing call; the simulated incoming
        // call that the remote hangs up is the one the missed filter keeps.
        core.invite("sip:1002@127.0.0.1").terminate();
        core.simulateRemoteHangUp(core.simulateIncomingCall("sip:1003@127.0.0.1"));
        main.findViewById(R.id.menu_history_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is read from fragmentContainer after idling, so the tab switch has been
        // committed.
        history = (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @After
    public void stopBackend() throws Exception {
        backend.close();
    }

    @Test
    public void listsTheEndedCalls() {
        assertEquals(List.of("1002", "1003"), shownNumbers());
    }

    /** Each row shows its call type's icon, outgoing and missed in different colours. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsShowTheirCallTypeIcon() {
        ListView list = history.historyList;
        int[] centre = new int[2];
        for (int i = 0; i < 2; i++) {
            // getView is called with a null convertView, so each row is inflated fresh from the
            // adapter whatever the ListView has laid out.
            Drawable icon = ((ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.icon)).getDrawable();
            assertTrue("no icon in row " + i, icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null);
            Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
            // Takes the centre pixel of each icon bitmap; native graphics mode gives bitmaps real
            // pixels, so differently coloured icons give different values.
            centre[i] = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        // Only the two centre colours are compared, so the test shows that the icons differ
        // without fixing either colour.
        assertNotEquals(centre[0], centre[1]);
    }

    /** On a tablet the history tab shows the detail of the entry last long-pressed. */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void tabletShowsDetailOfLongPressedEntry() {
        ListView list = history.historyList;
        // rows is not sorted, so index 1 is the number in the second displayed row, the row
        // long-pressed next.
        String pressed = rows().get(1);
        history.onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
        // The contacts permissions are granted before the tab is shown again, so the detail is
        // built with them in place.
        shadowOf(history.requireActivity().getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // A second click on the history menu rebuilds the tab; with the tablet qualifiers the
        // detail fragment sits in fragmentContainer2.
        history.requireActivity().findViewById(R.id.menu_history_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View detail = history.requireActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer2).requireView();
        String shown = ((TextView) detail.findViewById(R.id.historyDetailAddress)).getText().toString();
        // contains lets extra text around the number pass, and the shown text serves as the
        // failure message.
        assertTrue(shown, shown.contains(pressed));
    }

    @Test
    public void missedFilterShowsOnlyMissedCalls() {
        // Spinner position 1 is the missed-calls filter; idling lets the selection's listener
        // refresh the list.
        history.historyTypeSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1003"), shownNumbers());
    }

    @Test
    public void editDeletesOneEntryAndDeleteAllClears() {
        // After the edit button, a click on a row removes that entry, as the next assertion
        // checks.
        history.editButton.performClick();
        ListView list = history.historyList;
        // The row is found by its number because both calls can start in the same second, which
        // leaves their order open.
        int row = rows().indexOf("1002");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertEquals(List.of("1003"), shownNumbers());

        // Delete all asks for confirmation first; the positive button of the latest dialog
        // confirms it.
        history.deleteAllButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), shownNumbers());
        assertTrue(history.noCallHistoryView.getVisibility() == View.VISIBLE);
        // Besides the empty list and the visible empty view, the repository must hold no calls for
        // the current log source.
        assertEquals(0, CallLogRepository.INSTANCE.getCalls(history.requireContext(),
                CallLogEntry.getLogSource(history.requireContext(), AccountMode.isDirectMode()), 0, false).size());
    }

    /** The numbers in the rows of the list, sorted (both calls start within the same second). */
    private List<String> shownNumbers() {
        List<String> numbers = rows();
        numbers.sort(null);
        return numbers;
    }

    /** The numbers in the rows of the list, top to bottom. */
    private List<String> rows() {
        ListView list = history.historyList;
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            numbers.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvNumber)).getText().toString());
        }
        return numbers;
    }
}
