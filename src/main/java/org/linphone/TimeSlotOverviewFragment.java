package org.linphone;

import androidx.fragment.app.Fragment;

/** The time slot overview screen (TIMESLOTOVERVIEW). */
public class TimeSlotOverviewFragment extends Fragment {
}
