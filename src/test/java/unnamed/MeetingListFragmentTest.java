/*
 * Seeds two meetings for account 1001 two days apart in March of next year, stored in reverse
 * start order so that the list's order can only come from start time. The ConferenceActivity is
 * built and its second tab selected, and the test polls titles until both rows are laid out. It
 * then checks the order and the month bands, and that a tap starts VMEditActivity. titles is
 * public and static and needs only the screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welsanor.frsipmobile.globalCall.meet.me.ConferenceActivity;
import com.welsanor.messaging.v2.conversation.list.ConversationListFragmentTestSupport;
import com.welsanor.virtualmeeting.R;
import com.welsanor.virtualmeeting.ui.edit.VMEditActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The conference screen's meetings tab lists the backend's meetings by start time, a month's band only
 * above its first; a tapped one opens in the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingListFragmentTest {

    @Test
    public void meetingsTabListsBackendMeetings() throws Exception {
        try (BackendSession session = BackendSession.signIn("1001", "pin1")) {
            Calendar march = Calendar.getInstance();
            // March of next year keeps both meetings in the future, and 10 March at 10:00 plus two
            // days is still March, so a single month band is expected.
            march.set(march.get(Calendar.YEAR) + 1, Calendar.MARCH, 10, 10, 0);
            long start = march.getTimeInMillis();
            // m2 is stored first and starts 2 × 86,400,000 ms after m1, which starts at the base
            // time.
            session.server.store("meetings", "1001").put("m2", meeting("m2", "Budget review", start + 2 * 86_400_000L));
            session.server.store("meetings", "1001").put("m1", meeting("m1", "Weekly sync", start));
            // The activity controller is closed when this block ends, before the session closes.
            try (ActivityController<ConferenceActivity> controller = Robolectric.buildActivity(ConferenceActivity.class).setup()) {
                ConferenceActivity activity = controller.get();
                TabLayout tabs = activity.findViewById(R.id.tlConference);
                // Tab index 1 is the meetings tab, and its frame must become visible.
                tabs.getTabAt(1).select();
                View page = activity.findViewById(R.id.flMeetings);
                assertEquals(View.VISIBLE, page.getVisibility());
                RecyclerView list = page.findViewById(R.id.recyclerView);
                // Meetings arrive from the server asynchronously, so await polls until two rows
                // are laid out.
                BackendSession.await(() -> titles(activity).size() == 2);
                assertEquals("[Weekly sync, Budget review]", titles(activity).toString());
                // The first row's month band has a height and the second's is zero, so the band
                // shows only above the month's first meeting.
                assertTrue(list.getChildAt(0).findViewById(R.id.llMonth).getHeight() > 0);
                assertEquals(0, list.getChildAt(1).findViewById(R.id.llMonth).getHeight());

                list.getChildAt(1).findViewById(R.id.rlVm).performClick();
                // getNextStartedActivity returns the intent that the tap on the second row
                // started, and its extra must name m2.
                Intent next = shadowOf(activity).getNextStartedActivity();
                assertEquals(VMEditActivity.class.getName(), next.getComponent().getClassName());
                assertEquals("m2", next.getStringExtra("virtual_meeting_id"));
            }
        }
    }

    /** The titles of the meeting rows the meetings tab of screen shows, laid out. */
    public static List<String> titles(ConferenceActivity screen) {
        RecyclerView list = screen.findViewById(R.id.flMeetings).findViewById(R.id.recyclerView);
        // The texts it collects into the new list are not used here.
        ConversationListFragmentTestSupport.texts(list, new ArrayList<>());
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so the result covers the rows that are laid out, in
        // display order.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    private static JSONObject meeting(String id, String title, long start) throws Exception {
        return new JSONObject().put("id", id).put("title", title).put("start", start).put("end", start + 3_600_000)
                .put("accessCode", "123456").put("attendees", new JSONArray());
    }
}
