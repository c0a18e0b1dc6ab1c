package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

/** The app's fragment root: BaseFragment and the screens' fragments build on it. */
public abstract class FragmentBase extends Fragment {

    /** Drops the views a screen has cached from its layout; the base caches none. */
    public void clearViewCache() {
    }

    /** Gets the members the app's component injects into this fragment's class, when it binds the class. */
    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        Context app = context.getApplicationContext();
        AndroidInjector<Object> injector = app instanceof HasAndroidInjector ? ((HasAndroidInjector) app).androidInjector() : null;
        if (injector instanceof DispatchingAndroidInjector) ((DispatchingAndroidInjector<Object>) injector).maybeInject(this);
        super.onAttach(context);
    }
}
