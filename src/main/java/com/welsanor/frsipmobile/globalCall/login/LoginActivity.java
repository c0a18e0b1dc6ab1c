package com.welsanor.frsipmobile.globalCall.login;

import com.welsanor.chat.activities.RootShareToActivity;
import com.welsanor.frsiplibrary.activities.profile.FrsipProfileActivity;
import com.welsanor.frsipmobile.globalCall.activities.MainActivity;
import com.welsanor.frsipmobile.globalCall.login.profile.ProfilesActivity;
import com.welsanor.frsipmobile.globalCall.share.to.ShareToActivity;

import org.linphone.RootMainActivity;
import org.linphone.setup.RootLoginActivity;

import unnamed.DefaultLoginSetup;
import unnamed.QrCodeLoginFragment;

/**
 * Supplies RootLoginActivity with this app's activity classes and login setup.
 */
public class LoginActivity extends RootLoginActivity {

    @Override
    public Class<? extends RootMainActivity> D1() {
        return MainActivity.class;
    }

    @Override
    public Class<? extends FrsipProfileActivity> E1() {
        return ProfilesActivity.class;
    }

    /**
     * Returns the same value as ProfilesActivity.getThemeResId and
     * ConferenceActivity.getThemeResId.
     */
    @Override
    public int I1() {
        return 2131099717;
    }

    /**
     * No QrCodeLoginFragment is supplied, so callers of F1 always get null.
     */
    @Override
    public QrCodeLoginFragment F1() {
        return null;
    }

    @Override
    public boolean M1() {
        return true;
    }

    /**
     * Builds a new DefaultLoginSetup on every call, so no state carries between calls.
     */
    @Override
    public org.linphone.setup.LoginSetup C1() {
        return new DefaultLoginSetup();
    }

    @Override
    public Class<? extends RootShareToActivity> H1() {
        return ShareToActivity.class;
    }
}
