package com.welsanor.settings.timeslot;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welsanor.settings.R;
import com.welsanor.settings.RootSettingsActivity;
import com.welsanor.settings.status.editor.RootStatusEditorActivity;
import com.welsanor.settings.timeslot.editor.RootTimeslotEditorActivity;

import org.json.JSONObject;

import unnamed.BaseEditorFragment;

/**
 * The user's time slots: the subclass's list fragment under a toolbar with actions that add a
 * time slot or a status. A slot opens in the editor fragment beside the list where the screen is
 * wide enough (layout-w600dp), else in the subclass's time-slot editor screen. All colour
 * getters return colour resource ids.
 */
public abstract class RootTimeslotActivity extends RootSettingsActivity {
    public abstract RootTimeslotListFragment createTimeslotListFragment();

    /** The editor shown beside the list; supportRtl tells whether the application lays out right-to-left. */
    public abstract BaseEditorFragment createEditorFragment(boolean supportRtl);

    public abstract int getListBackgroundColor();

    /** The toolbar's colour, also the accent of the editor beside the list. */
    public abstract int getListToolbarColor();

    /** The colour of the toolbar's title, back arrow and actions. */
    public abstract int getListTitleColor();

    public abstract int getListStatusBarColor();

    public abstract Class<? extends RootStatusEditorActivity> getStatusEditorActivityClass();

    public abstract Class<? extends RootTimeslotEditorActivity> getTimeslotEditorActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.settings_timeslots, R.string.settings_timeslots, getListToolbarColor(), getListTitleColor(),
                getListTitleColor(), getListStatusBarColor(), getListBackgroundColor());
        addAction(R.string.settings_add_timeslot, getListTitleColor(), () -> openTimeslotEditor(null));
        addAction(R.string.settings_add_status, getListTitleColor(),
                () -> startActivity(new Intent(this, getStatusEditorActivityClass())));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.settingsContainer, createTimeslotListFragment()).commit();
        }
    }

    /** Opens the time slot (the backend's JSON), or a new one when it is null, in an editor. */
    public void openTimeslotEditor(JSONObject slot) {
        String json = slot != null ? slot.toString() : null;
        if (findViewById(R.id.settingsDetail) == null) {
            startActivity(new Intent(this, getTimeslotEditorActivityClass()).putExtra(RootTimeslotListFragment.EXTRA_TIMESLOT, json));
            return;
        }
        BaseEditorFragment editor = createEditorFragment(supportsRtl());
        Bundle args = editor.requireArguments();
        args.putString(RootTimeslotListFragment.EXTRA_TIMESLOT, json);
        args.putInt(BaseEditorFragment.ARG_ACCENT_COLOR, getListToolbarColor());
        getSupportFragmentManager().beginTransaction().replace(R.id.settingsDetail, editor).commit();
    }

    /** The editor beside the list saved its slot: it closes and the list reloads. */
    public void onTimeslotSaved() {
        Fragment editor = getSupportFragmentManager().findFragmentById(R.id.settingsDetail);
        if (editor != null) getSupportFragmentManager().beginTransaction().remove(editor).commit();
        ((RootTimeslotListFragment) getSupportFragmentManager().findFragmentById(R.id.settingsContainer)).reload();
    }
}
