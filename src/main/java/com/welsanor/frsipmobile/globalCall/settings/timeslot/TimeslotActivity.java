/*
 * Configures the timeslot list screen of RootTimeslotActivity. It creates the list fragment and an
 * editor fragment, and gives color resource ids for the list background, toolbar, title and status
 * bar. It also names the activity classes used for status editing and timeslot editing, which are
 * StatusEditorActivity and TimeslotEditorActivity. The editor fragment is the same EditorFragment
 * type that TimeslotEditorActivity creates.
 */
package com.welsanor.frsipmobile.globalCall.settings.timeslot;

import com.welsanor.frsipmobile.globalCall.settings.status.editor.StatusEditorActivity;
import com.welsanor.frsipmobile.globalCall.settings.timeslot.editor.TimeslotEditorActivity;
import com.welsanor.settings.status.editor.RootStatusEditorActivity;
import com.welsanor.settings.timeslot.RootTimeslotActivity;
import com.welsanor.settings.timeslot.RootTimeslotListFragment;
import com.welsanor.settings.timeslot.editor.RootTimeslotEditorActivity;

import unnamed.BaseEditorFragment;
import unnamed.EditorFragment;
import unnamed.TimeslotListFragment;
import welsanor.com.root.R;

/**
 * Activity pro zobrazování a nastavení vzhledu a chování 'TimeslotFragment'.
 */

public class TimeslotActivity extends RootTimeslotActivity {

    @Override
    public RootTimeslotListFragment createTimeslotListFragment() {
        return TimeslotListFragment.newInstance();
    }

    @Override
    public BaseEditorFragment createEditorFragment(boolean supportRtl) {
        // supportRtl is passed on to the fragment unchanged.
        return EditorFragment.newInstance(supportRtl);
    }

    @Override
    public int getListBackgroundColor() {
        return R.color.listBackground;
    }

    @Override
    public int getListToolbarColor() {
        return R.color.colorPrimary;
    }

    @Override
    public int getListTitleColor() {
        return android.R.color.white;
    }

    @Override
    public int getListStatusBarColor() {
        return R.color.colorPrimaryDark;
    }

    @Override
    public Class<? extends RootStatusEditorActivity> getStatusEditorActivityClass() {
        // Only the class is returned; no activity is created or started here.
        return StatusEditorActivity.class;
    }

    @Override
    public Class<? extends RootTimeslotEditorActivity> getTimeslotEditorActivityClass() {
        return TimeslotEditorActivity.class;
    }
}
