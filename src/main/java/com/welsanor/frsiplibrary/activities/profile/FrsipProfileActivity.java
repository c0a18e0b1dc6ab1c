/*
 * Lists saved login profiles from ProfileDatabase, hands the tapped one back to the caller and
 * deletes one after confirmation. reload() rebuilds the shown list and the adapter together on
 * every search edit and after each delete, so a list position always indexes the same profile in
 * shown.
 */
package com.welsanor.frsiplibrary.activities.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welsanor.frsiplibrary.R;
import com.welsanor.frsiplibrary.activities.FrsipBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceUtils;
import unnamed.LoginCredentials;
import unnamed.ProfileDatabase;

/**
 * The saved login profiles (server and extension). Tapping one returns it to the caller with
 * RESULT_OK ({@link #EXTRA_SERVER}, {@link #EXTRA_EXTENSION}); a long press deletes it. The search
 * field, when enabled, filters by server or extension.
 */
public abstract class FrsipProfileActivity extends FrsipBaseActivity {
    public static final String EXTRA_SERVER = FrsipProfileActivity.class.getName() + ".SERVER";
    public static final String EXTRA_EXTENSION = FrsipProfileActivity.class.getName() + ".EXTENSION";

    /**
     * Parallel to the adapter's labels: same order and same count, filled and cleared together in
     * reload().
     */
    private final List<LoginCredentials> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText searchField;
    private TextView emptyView;

    /** Colour resource of the status bar. */
    public abstract int getThemeResId();

    public abstract boolean isSearchEnabled();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frsip_profile);
        setTitle(R.string.profiles_title);
        DeviceUtils.setStatusBarColor(this, getThemeResId());
        searchField = findViewById(R.id.etProfileSearch);
        emptyView = findViewById(R.id.tvNoProfiles);
        ListView list = findViewById(R.id.lvProfiles);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // The position is valid in shown because shown and the adapter hold the same entries in
        // the same order.
        list.setOnItemClickListener((parent, view, position, id) -> select(shown.get(position)));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            confirmDelete(shown.get(position));
            // Returning true consumes the long press, so the item's click, which would select and
            // finish, does not fire as well.
            return true;
        });
        // A hidden field keeps its empty text, so reload() then lists every profile.
        searchField.setVisibility(isSearchEnabled() ? View.VISIBLE : View.GONE);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refilters on every edit of the search text.
                reload();
            }
        });
        reload();
    }

    void reload() {
        // The match ignores case and surrounding spaces. For example, the query " PBX " becomes
        // "pbx" and matches the server "pbx2".
        String query = searchField.getText().toString().trim().toLowerCase();
        shown.clear();
        adapter.clear();
        // Profiles keep the order the database returns them in.
        for (LoginCredentials profile : ProfileDatabase.Companion.getInstance(this).getAllProfilesByServerExtension()) {
            if (query.isEmpty() || profile.getServer().toLowerCase().contains(query) || profile.getExtension().toLowerCase().contains(query)) {
                shown.add(profile);
                // The label reads extension @ server, e.g. "201 @ pbx2".
                adapter.add(profile.getExtension() + " @ " + profile.getServer());
            }
        }
        // The empty view shows both when nothing is saved and when nothing matches the query.
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void select(LoginCredentials profile) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SERVER, profile.getServer()).putExtra(EXTRA_EXTENSION, profile.getExtension()));
        finish();
    }

    void confirmDelete(LoginCredentials profile) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.profile_delete_question)
                .setPositiveButton(R.string.profile_delete_action, (dialog, which) -> {
                    // The list is reloaded after the delete so that shown and the adapter drop the
                    // profile together. Cancel does nothing.
                    ProfileDatabase.Companion.getInstance(this).deleteProfile(profile);
                    reload();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
