package unnamed;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

/** Base of fragments that look their views up through a cache of their own. */
public abstract class BaseFragment2 extends Fragment {
    /** Subclasses holding a view cache empty it here; the base holds none. */
    public void clearFindViewByIdCache() {
    }

    /** Makes the toolbar the action bar of the hosting AppCompatActivity. */
    public void setSupportActionBar(Toolbar toolbar) {
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
    }

    /** The action bar of the hosting AppCompatActivity. */
    public ActionBar supportActionBar() {
        return ((AppCompatActivity) requireActivity()).getSupportActionBar();
    }
}
