/*
 * Dagger injector for ContactChooserActivity, with a nested factory that creates it.
 */
package unnamed;

import com.welsanor.contacts.refactor.chooser.ContactChooserActivity;

import dagger.android.AndroidInjector;

public interface ContactChooserComponent extends AndroidInjector<ContactChooserActivity>{
    public interface Factory2 extends AndroidInjector.Factory<ContactChooserActivity>{}
}
