package com.welsanor.settings.status.editor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welsanor.settings.R;
import com.welsanor.settings.RootSettingsActivity;
import com.welsanor.settings.status.RootStatusActivity;

/**
 * Edits one status (the intent's RootStatusActivity.EXTRA_STATUS, none for a new one) in the
 * editor fragment the subclass makes. All colour getters return colour resource ids.
 */
public abstract class RootStatusEditorActivity extends RootSettingsActivity {
    /** The editor; supportRtl tells whether the application lays out right-to-left languages. */
    public abstract Fragment createStatusEditorFragment(boolean supportRtl);

    /** The editor's accent (its save button). */
    public abstract int getThemeColor();

    public abstract int getToolbarColor();

    public abstract int getToolbarTitleColor();

    /** The colour of the toolbar's back arrow. */
    public abstract int getToolbarIconColor();

    /** The colour of the empty fields' hints. */
    public abstract int getHintTextColor();

    public abstract int getStatusBarColor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.settings_host, R.string.settings_status, getToolbarColor(), getToolbarTitleColor(),
                getToolbarIconColor(), getStatusBarColor(), 0);
        if (savedInstanceState == null) {
            Fragment editor = createStatusEditorFragment(supportsRtl());
            Bundle args = editor.requireArguments();
            args.putString(RootStatusActivity.EXTRA_STATUS, getIntent().getStringExtra(RootStatusActivity.EXTRA_STATUS));
            args.putInt(RootStatusActivity.ARG_ACCENT_COLOR, getThemeColor());
            args.putInt(RootStatusActivity.ARG_TEXT_COLOR, getHintTextColor());
            getSupportFragmentManager().beginTransaction().add(R.id.settingsContainer, editor).commit();
        }
    }
}
