package unnamed;

import androidx.fragment.app.Fragment;

/** The app's fragment root: BaseFragment and the screens' fragments build on it. */
public abstract class FragmentBase extends Fragment {

    /** Drops the views a screen has cached from its layout; the base caches none. */
    public void clearViewCache() {
    }
}
