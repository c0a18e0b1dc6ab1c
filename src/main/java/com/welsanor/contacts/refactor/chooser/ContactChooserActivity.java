/*
 * Shows a contact list and hands the contact the user picks back to the calling activity as result
 * extras. onCreate inflates the layout, makes the toolbar the action bar, and titles it from an
 * intent extra or a default. It then calls showContactList, which puts a ContactsFragment in the
 * content area and gets a view model kept in that fragment's store. The listener installed on that
 * view model packs the chosen contact's four fields into a result intent and finishes the
 * activity. viewModelFactory must be assigned before onCreate reaches showContactList.
 */
package com.welsanor.contacts.refactor.chooser;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.welsanor.contacts.R;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ContactChooserViewModel;
import unnamed.ContactSelectionListener;
import unnamed.ContactsFragment;
import unnamed.IntentExtras;
import kotlin.jvm.internal.Intrinsics;

/**
 * The activity that displays a list of contacts and return the contact selected to the caller.
 */
public final class ContactChooserActivity extends DaggerAppCompatActivity {

    /**
     * Read only through getViewModelFactory, which throws rather than return null while this is
     * unset.
     */
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Assigned by showContactList. It is owned by the fragment's view model store, not the
     * activity's.
     */
    public ContactChooserViewModel viewModel;

    /**
     * Views found by findCachedView, keyed by resource id. Ids whose lookup failed are never
     * stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_chooser);

        // This must run before the getSupportActionBar calls below, or they get no toolbar to set
        // the title and up arrow on.
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));

        final String action;
        // When the extra is present but getStringExtra yields null, for example because it holds a
        // non-String value, checkNotNull throws instead of falling back to the default title.
        if (getIntent().hasExtra(IntentExtras.getTitleKey())) {
            action = getIntent().getStringExtra(IntentExtras.getTitleKey());
            Intrinsics.checkNotNull(action);
        } else {
            action = "Select a contact";
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(action);
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Runs last, so the fragment is shown under an already titled toolbar.
        showContactList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int id = item.getItemId();

        // The up arrow enabled in onCreate is handled like the back key. The item is still passed
        // to super, and super's result is returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public final void showContactList() {
        ContactsFragment contactsFragment = new ContactsFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(fragmentTransaction, "fragmentManager.beginTransaction()");

        // replace removes whatever fragment the container held, so calling this again leaves one
        // list.
        fragmentTransaction.replace(R.id.layoutContent, contactsFragment);
        // commit only schedules the transaction. The fragment is attached later, but the view
        // model below can already be created against it.
        fragmentTransaction.commit();

        // Using the fragment as owner ties the view model to that fragment's store, so it is
        // cleared when that fragment is destroyed.
        viewModel = (new ViewModelProvider(contactsFragment, getViewModelFactory()).get(ContactChooserViewModel.class));
        viewModel.setContactSelectionListener(new ContactSelectionListener() {
            @Override
            public void onContactSelected(String imUser, String name, String primaryNumber, String email) {
                // Each of the four values must be non-null, or an exception is thrown before any
                // result is set.
                Intrinsics.checkNotNullParameter(imUser, "imUser");
                Intrinsics.checkNotNullParameter(name, "name");
                Intrinsics.checkNotNullParameter(primaryNumber, "primaryNumber");
                Intrinsics.checkNotNullParameter(email, "email");
                Intent returnIntent = new Intent();
                returnIntent.putExtra(IntentExtras.getImUserKey(), imUser);
                returnIntent.putExtra(IntentExtras.getNameKey(), name);
                returnIntent.putExtra(IntentExtras.getPrimaryNumberKey(), primaryNumber);
                returnIntent.putExtra(IntentExtras.getEmailKey(), email);
                // The result code comes from IntentExtras rather than RESULT_OK, so callers must
                // compare against the same value.
                setResult(IntentExtras.getResultCode(), returnIntent);
                finish();
            }
        });
    }

    /**
     * Returns the cached view, or looks it up and caches it only if found. A missing id returns
     * null and is looked up again on the next call.
     */
    public View findCachedView(int findViewById) {
        Map<Integer, View> viewMap = viewCache;
        View view = viewMap.get(findViewById);
        if (view == null) {
            view = findViewById(findViewById);
            if (view != null) {
                viewMap.put(findViewById, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    /**
     * The field must be assigned before showContactList runs. When it is null, Intrinsics.throwUninitializedPropertyAccessException
     * is called instead of returning a factory.
     */
    public final ViewModelProvider.Factory getViewModelFactory() {
        ViewModelProvider.Factory factory = this.viewModelFactory;
        if (factory != null) {
            return factory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        return null;
    }
}
