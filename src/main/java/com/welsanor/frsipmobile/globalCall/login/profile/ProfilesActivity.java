/*
 * Sets up the shared profile list screen with colorPrimaryDark as its theme ID and with search
 * turned off.
 */
package com.welsanor.frsipmobile.globalCall.login.profile;

import com.welsanor.frsiplibrary.activities.profile.FrsipProfileActivity;

import welsanor.com.root.R;

public class ProfilesActivity extends FrsipProfileActivity {
    @Override
    public int getThemeResId() {
        return R.color.colorPrimaryDark;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }
}
