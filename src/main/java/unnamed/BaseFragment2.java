package unnamed;

import android.content.Context;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

/** Base of fragments that look their views up through a cache of their own. */
public abstract class BaseFragment2 extends Fragment {
    /** Subclasses holding a view cache empty it here; the base holds none. */
    public void clearFindViewByIdCache() {
    }

    /** The context the fragment is attached to, or null when it is not attached. */
    public Context getFragmentContext() {
        return getContext();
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
