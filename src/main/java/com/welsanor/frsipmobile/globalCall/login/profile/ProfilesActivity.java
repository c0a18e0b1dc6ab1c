package com.welsanor.frsipmobile.globalCall.login.profile;

import com.welsanor.frsiplibrary.activities.profile.FrsipProfileActivity;

/**
 * Profile list with search turned off.
 */
public class ProfilesActivity extends FrsipProfileActivity {
    @Override
    public int getThemeResId() {
        return 2131099717;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }
}
