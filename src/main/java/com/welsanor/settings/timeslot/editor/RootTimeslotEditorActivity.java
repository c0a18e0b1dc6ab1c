package com.welsanor.settings.timeslot.editor;

import android.os.Bundle;

import com.welsanor.settings.R;
import com.welsanor.settings.RootSettingsActivity;
import com.welsanor.settings.timeslot.RootTimeslotListFragment;

import unnamed.BaseEditorFragment;

/**
 * Edits one time slot (the intent's RootTimeslotListFragment.EXTRA_TIMESLOT, none for a new one)
 * in the editor fragment the subclass makes. All colour getters return colour resource ids.
 */
public abstract class RootTimeslotEditorActivity extends RootSettingsActivity {
    /** The editor; supportRtl tells whether the application lays out right-to-left languages. */
    public abstract BaseEditorFragment createTimeslotEditorFragment(boolean supportRtl);

    /** The editor's accent (week day boxes, save button). */
    public abstract int getEditorThemeColor();

    /** The colour of the toolbar's title and back arrow. */
    public abstract int getEditorTitleColor();

    public abstract int getEditorToolbarColor();

    public abstract int getEditorStatusBarColor();

    public abstract int getEditorBackgroundColor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.settings_host, R.string.settings_timeslot, getEditorToolbarColor(), getEditorTitleColor(),
                getEditorTitleColor(), getEditorStatusBarColor(), getEditorBackgroundColor());
        if (savedInstanceState == null) {
            BaseEditorFragment editor = createTimeslotEditorFragment(supportsRtl());
            Bundle args = editor.requireArguments();
            args.putString(RootTimeslotListFragment.EXTRA_TIMESLOT, getIntent().getStringExtra(RootTimeslotListFragment.EXTRA_TIMESLOT));
            args.putInt(BaseEditorFragment.ARG_ACCENT_COLOR, getEditorThemeColor());
            getSupportFragmentManager().beginTransaction().add(R.id.settingsContainer, editor).commit();
        }
    }
}
