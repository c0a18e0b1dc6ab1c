package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerApplication;

/**
 * The app's Dagger component, written by hand (no annotation processor runs here): it gives the
 * application the DispatchingAndroidInjector that injects the Dagger activities, from the
 * injector factories bound in {@link #injectors} by activity class.
 */
public final class AppComponentHolder {
    private static final AppComponentHolder INSTANCE = new AppComponentHolder();

    public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectors = new HashMap<>();

    public static AppComponentHolder getInstance() {
        return INSTANCE;
    }

    public AndroidInjector<DaggerApplication> component(DaggerApplication application) {
        return app -> DaggerApplication_MembersInjector.injectAndroidInjector(app,
                DispatchingAndroidInjector_Factory.newInstance(injectors, Collections.emptyMap()));
    }
}
