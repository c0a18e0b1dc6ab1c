package org.linphone;

import androidx.fragment.app.Fragment;

/** The time slot list screen (TIMESLOTMANAGER); isNewSlot: the editor opens on a new slot. */
public class TimeSlotManager extends Fragment {
    public static boolean isNewSlot;
}
