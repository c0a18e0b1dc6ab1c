/*
 * Signs in as 1001, adds room 800 named Sales on the server, opens ConferenceActivity and waits
 * until its list shows one row. Clicking that row must start ConferenceDetailsActivity with the
 * room number as an extra. The details screen built from that intent must hide its tab layout.
 */
package com.welsanor.frsipmobile.globalCall.meet.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.frsipmobile.globalCall.meet.me.details.ConferenceDetailsActivity;
import com.welsanor.meetMe.conference.details.FrsipConferenceDetailsActivity;
import com.welsanor.virtualmeeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.BackendSession;

/** The conference list (settings' second screen) shows the backend's rooms; a row opens its details, which show no tab strip. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceActivityTest {

    @Test
    public void listShowsBackendRoomsAndOpensDetails() throws Exception {
        try (BackendSession session = BackendSession.signIn("1001", "pin1")) {
            session.server.addConference("800", "Sales");
            ActivityController<ConferenceActivity> controller = Robolectric.buildActivity(ConferenceActivity.class).setup();
            ConferenceActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // The row count is polled because the list fills only after the server has answered.
            BackendSession.await(() -> list.getChildCount() == 1);

            assertEquals("Sales", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
            list.getChildAt(0).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ConferenceDetailsActivity.class.getName(), next.getComponent().getClassName());
            // Only the number extra is checked; the row showed the room's name, Sales.
            assertEquals("800", next.getStringExtra(FrsipConferenceDetailsActivity.EXTRA_CONFERENCE_NUMBER));
            ConferenceDetailsActivity details = Robolectric.buildActivity(ConferenceDetailsActivity.class, next).setup().get();
            // The intent captured from the click is reused, so the details screen gets exactly the
            // extras that the list sent.
            assertEquals(View.GONE, details.findViewById(R.id.tlConference).getVisibility());
        }
    }
}
