package unnamed;

import androidx.fragment.app.Fragment;

/** Base of fragments that look their views up through a cache of their own. */
public abstract class BaseFragment2 extends Fragment {
    /** Subclasses holding a view cache empty it here; the base holds none. */
    public void clearFindViewByIdCache() {
    }
}
