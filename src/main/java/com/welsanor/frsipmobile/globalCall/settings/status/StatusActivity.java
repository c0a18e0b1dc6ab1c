/*
 * Configures the shared status list screen. It supplies theme, layout, empty-message and
 * dialog-button resource IDs, names the status editor activity class, and builds the controller
 * and the list fragment. createStatusAdapter passes its thirdTab flag unchanged to
 * StatusListFragment.newInstance, so the base class's argument selects the variant.
 */
package com.welsanor.frsipmobile.globalCall.settings.status;

import com.welsanor.frsipmobile.globalCall.settings.status.editor.StatusEditorActivity;
import com.welsanor.settings.status.RootStatusActivity;
import com.welsanor.settings.status.editor.RootStatusEditorActivity;

import unnamed.BaseFragment;
import unnamed.DefaultStatusController;
import unnamed.StatusController;
import unnamed.StatusListFragment;
import welsanor.com.root.R;

public class StatusActivity extends RootStatusActivity {
    @Override
    public int getThemeResId() {
        return R.color.colorPrimary;
    }

    @Override
    public int getEmptyMessageResId() {
        return R.color.listBackground;
    }

    @Override
    public int getPositiveButtonTextResId() {
        // The positive button and both negative button getters return the same ID; only the
        // neutral button differs.
        return 17170443;
    }

    @Override
    public int getLayoutResId() {
        return R.color.colorPrimary;
    }

    @Override
    public int getNegativeButtonTextResId() {
        return 17170443;
    }

    @Override
    public int getNegativeButtonTextResId2() {
        return 17170443;
    }

    @Override
    public int getNeutralButtonTextResId() {
        return 17170440;
    }

    @Override
    public int getStatusLayoutResId() {
        // This value differs from getLayoutResId, which returns colorPrimary.
        return R.color.colorPrimaryDark;
    }

    @Override
    public Class<? extends RootStatusEditorActivity> getStatusEditorActivityClass() {
        return StatusEditorActivity.class;
    }

    @Override
    public StatusController createStatusController() {
        return DefaultStatusController.newInstance();
    }

    @Override
    public BaseFragment createStatusAdapter(boolean thirdTab) {
        // A new fragment is built per call, carrying the caller's thirdTab value.
        return StatusListFragment.newInstance(thirdTab);
    }
}
