package com.welsanor.frsipmobile.globalCall.settings.timeslot.editor;

import com.welsanor.settings.timeslot.editor.RootTimeslotEditorActivity;

import unnamed.BaseEditorFragment;
import unnamed.EditorFragment;

/**
 * Activity pro nastavení vzhledu a chování 'Timeslot Editor' obrazovky.
 */
public class TimeslotEditorActivity extends RootTimeslotEditorActivity {

    @Override
    public BaseEditorFragment createTimeslotEditorFragment(boolean supportRtl) {
        // This is the same EditorFragment type that TimeslotActivity creates, so both show one
        // editor.
        return EditorFragment.newInstance(supportRtl);
    }

    @Override
    public int getEditorThemeColor() {
        return 2131099716;
    }

    @Override
    public int getEditorTitleColor() {
        return android.R.color.white;
    }

    @Override
    public int getEditorToolbarColor() {
        return 2131099716;
    }

    @Override
    public int getEditorStatusBarColor() {
        return 2131099717;
    }

    @Override
    public int getEditorBackgroundColor() {
        // This background id is not the one used for the list in TimeslotActivity. The toolbar and
        // status bar ids do match it.
        return 2131100011;
    }
}
