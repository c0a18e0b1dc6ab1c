package unnamed;

import androidx.fragment.app.Fragment;

/** The contact options screen (FRSIPCONTACTOPTIONS), opened from the settings tab. */
public abstract class ContactOptionsFragment extends Fragment {
}
