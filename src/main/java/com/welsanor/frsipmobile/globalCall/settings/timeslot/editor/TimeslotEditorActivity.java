/*
 * Configures the screen of RootTimeslotEditorActivity with an EditorFragment, created with the
 * given right-to-left flag. It also gives color resource ids for the theme, title, toolbar, status
 * bar and background, and the theme and toolbar share colorPrimary.
 */
package com.welsanor.frsipmobile.globalCall.settings.timeslot.editor;

import com.welsanor.settings.timeslot.editor.RootTimeslotEditorActivity;

import unnamed.BaseEditorFragment;
import unnamed.EditorFragment;
import welsanor.com.root.R;

/**
 * Activity pro nastavení vzhledu a chování 'Timeslot Editor' obrazovky.
 */
public class TimeslotEditorActivity extends RootTimeslotEditorActivity {

    @Override
    public BaseEditorFragment createTimeslotEditorFragment(boolean supportRtl) {
        return EditorFragment.newInstance(supportRtl);
    }

    @Override
    public int getEditorThemeColor() {
        return R.color.colorPrimary;
    }

    @Override
    public int getEditorTitleColor() {
        return android.R.color.white;
    }

    @Override
    public int getEditorToolbarColor() {
        return R.color.colorPrimary;
    }

    @Override
    public int getEditorStatusBarColor() {
        return R.color.colorPrimaryDark;
    }

    @Override
    public int getEditorBackgroundColor() {
        // The background has its own editorBackground resource, unlike the other colors.
        return R.color.editorBackground;
    }
}
