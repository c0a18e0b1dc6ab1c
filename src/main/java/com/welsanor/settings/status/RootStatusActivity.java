package com.welsanor.settings.status;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welsanor.settings.R;
import com.welsanor.settings.RootSettingsActivity;
import com.welsanor.settings.status.editor.RootStatusEditorActivity;

import org.json.JSONObject;

import unnamed.StatusController;

/**
 * The user's statuses: the list fragment the subclass makes under a toolbar with an "add"
 * action; a status is opened in the subclass's status editor. All colour getters return colour
 * resource ids.
 */
public abstract class RootStatusActivity extends RootSettingsActivity {
    /** The status (JSON text) the editor opens; none for a new status. */
    public static final String EXTRA_STATUS = "status";
    /** Fragment arguments: the accent colour (list titles, save button) and the secondary text colour. */
    public static final String ARG_ACCENT_COLOR = "accentColor", ARG_TEXT_COLOR = "textColor";

    private StatusController statusController;

    /** The toolbar's colour. */
    public abstract int getThemeResId();

    /** The background behind the list and its empty message. */
    public abstract int getEmptyMessageResId();

    /** The toolbar title's colour. */
    public abstract int getPositiveButtonTextResId();

    /** The colour of the status names in the list. */
    public abstract int getLayoutResId();

    /** The colour of the toolbar's back arrow. */
    public abstract int getNegativeButtonTextResId();

    /** The colour of the "add" action. */
    public abstract int getNegativeButtonTextResId2();

    /** The colour of the descriptions and of the empty message. */
    public abstract int getNeutralButtonTextResId();

    /** The status bar's colour. */
    public abstract int getStatusLayoutResId();

    public abstract Class<? extends RootStatusEditorActivity> getStatusEditorActivityClass();

    public abstract StatusController createStatusController();

    /** The list of statuses; this screen shows it on its own, so it passes thirdTab false. */
    public abstract Fragment createStatusAdapter(boolean thirdTab);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.settings_host, R.string.settings_statuses, getThemeResId(), getPositiveButtonTextResId(),
                getNegativeButtonTextResId(), getStatusLayoutResId(), getEmptyMessageResId());
        statusController = createStatusController();
        addAction(R.string.settings_add, getNegativeButtonTextResId2(), () -> openStatusEditor(null));
        if (savedInstanceState == null) {
            Fragment list = createStatusAdapter(false);
            Bundle args = list.requireArguments();
            args.putInt(ARG_ACCENT_COLOR, getLayoutResId());
            args.putInt(ARG_TEXT_COLOR, getNeutralButtonTextResId());
            getSupportFragmentManager().beginTransaction().add(R.id.settingsContainer, list).commit();
        }
    }

    public StatusController getStatusController() {
        return statusController;
    }

    /** Opens the status editor on the status, or on a new one when it is null. */
    public void openStatusEditor(JSONObject status) {
        Intent intent = new Intent(this, getStatusEditorActivityClass());
        if (status != null) intent.putExtra(EXTRA_STATUS, status.toString());
        startActivity(intent);
    }
}
