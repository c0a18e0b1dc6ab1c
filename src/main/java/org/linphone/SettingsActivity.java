package org.linphone;

import androidx.fragment.app.Fragment;

/** The user's own status screen in the settings (MYSTATUS). */
public class SettingsActivity extends Fragment {
}
