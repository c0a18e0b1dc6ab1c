package org.linphone;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import unnamed.Screen;

/** The status steps screen (STEPSACTIVITY); saving: a save of it is under way. */
public class StepsActivity extends Fragment {
    public boolean saving;

    /** Leaves the screen for screen; it holds no entries of its own to store first. */
    public void saveThenNavigate(Screen screen, Bundle bundle, boolean forceAnimationDisable) {
        ((RootMainActivity) requireActivity()).showScreen(screen, bundle, forceAnimationDisable);
    }
}
