/*
 * Supplies the screen built by RootStatusEditorActivity with a StatusEditorFragment and with
 * resource ids for its theme, toolbar, title, icon, hint text and status bar colors. Most of these
 * come from this app's primary palette or from white.
 */
package com.welsanor.frsipmobile.globalCall.settings.status.editor;

import com.welsanor.settings.status.editor.RootStatusEditorActivity;

import unnamed.BaseFragment;
import unnamed.StatusEditorFragment;
import welsanor.com.root.R;

/**
 * Activity pro nastavení vzhledu a chování 'Status Editor' obrazovky.
 */
public class StatusEditorActivity extends RootStatusEditorActivity {

    @Override
    public BaseFragment createStatusEditorFragment(boolean supportRtl) {
        // The supportRtl flag goes to the fragment unchanged.
        return StatusEditorFragment.newInstance(supportRtl);
    }

    @Override
    public int getThemeColor() {
        return R.color.colorPrimary;
    }

    @Override
    public int getToolbarColor() {
        return R.color.colorPrimary;
    }

    @Override
    public int getToolbarTitleColor() {
        return android.R.color.white;
    }

    @Override
    public int getToolbarIconColor() {
        return android.R.color.white;
    }

    @Override
    public int getHintTextColor() {
        return 17170440;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.colorPrimaryDark;
    }
}
