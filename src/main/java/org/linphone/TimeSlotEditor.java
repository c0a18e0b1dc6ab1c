package org.linphone;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import unnamed.Screen;

/** The time slot editor screen (TIMESLOTEDITOR), editing TimeSlotHolder's slot. */
public class TimeSlotEditor extends Fragment {
    /** Leaves the editor for screen; it holds no entries of its own to store first. */
    public void saveThenNavigate(Screen screen, Bundle bundle, boolean forceAnimationDisable) {
        ((RootMainActivity) requireActivity()).showScreen(screen, bundle, forceAnimationDisable);
    }
}
