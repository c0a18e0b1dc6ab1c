package unnamed;

import androidx.fragment.app.Fragment;

/** The settings tab for servers older than 3.0. */
public class LegacySettingsFragment extends Fragment {
}
