package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.linphone.RootMainActivity;

/** The contact editor screen (EDIT_CONTACT). */
public abstract class ContactEditFragment extends Fragment {
    /** Leaves the editor for screen; it holds no entries of its own to store first. */
    public void saveThenNavigate(Screen screen, Bundle bundle, boolean forceAnimationDisable) {
        ((RootMainActivity) requireActivity()).showScreen(screen, bundle, forceAnimationDisable);
    }
}
