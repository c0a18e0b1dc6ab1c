package unnamed;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.welsanor.contacts.refactor.chooser.ContactChooserActivity;
import com.welsanor.contacts.refactor.edit.ContactEditorActivity;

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
 * injector bound in {@link #injectors} for each activity class. The activities get their view
 * model factory.
 */
public final class AppComponentHolder {
    private static final AppComponentHolder INSTANCE = new AppComponentHolder();

    public final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectors = new HashMap<>();

    AppComponentHolder() {
        bind(ContactChooserActivity.class, activity -> activity.viewModelFactory = viewModelFactory(activity.getApplication()));
        bind(ContactEditorActivity.class, activity -> activity.setViewModelFactory(viewModelFactory(activity.getApplication())));
    }

    public static AppComponentHolder getInstance() {
        return INSTANCE;
    }

    <T> void bind(Class<T> type, AndroidInjector<T> injector) {
        AndroidInjector.Factory<T> factory = instance -> injector;
        injectors.put(type, () -> factory);
    }

    public AndroidInjector<DaggerApplication> component(DaggerApplication application) {
        return app -> DaggerApplication_MembersInjector.injectAndroidInjector(app,
                DispatchingAndroidInjector_Factory.newInstance(injectors, Collections.emptyMap()));
    }

    /** The view models the Dagger activities ask for. */
    public static ViewModelProvider.Factory viewModelFactory(Application app) {
        Map<Class<? extends ViewModel>, ViewModelCreator<ViewModel>> creators = new HashMap<>();
        creators.put(ContactChooserViewModel.class, ContactChooserViewModel::new);
        creators.put(ContactEditorViewModel.class, () -> new ContactEditorViewModel(app));
        return new MapViewModelFactory(creators);
    }
}
