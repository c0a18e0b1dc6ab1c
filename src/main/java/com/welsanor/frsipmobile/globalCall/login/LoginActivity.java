/*
 * Configures the shared login screen of RootLoginActivity for this app. It names the main, profile
 * and share-to activity classes, supplies the status bar color, and builds the login setup.
 * QR-code login is reported as offered while no QR-code fragment is supplied, so how a QR login
 * proceeds rests on how RootLoginActivity handles that null fragment.
 */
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
import welsanor.com.root.R;

public class LoginActivity extends RootLoginActivity {

    @Override
    public Class<? extends RootMainActivity> getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    public Class<? extends FrsipProfileActivity> getProfileActivityClass() {
        return ProfilesActivity.class;
    }

    @Override
    public int getStatusBarColor() {
        // This is a color resource ID, the same one that ProfilesActivity, ConferenceActivity and
        // ConversationDetailsActivity return as their theme ID.
        return R.color.colorPrimaryDark;
    }

    /**
     * No QrCodeLoginFragment is supplied, so callers of getQrCodeLoginFragment always get null.
     */
    @Override
    public QrCodeLoginFragment getQrCodeLoginFragment() {
        return null;
    }

    @Override
    public boolean isQrCodeLoginOffered() {
        return true;
    }

    @Override
    public org.linphone.setup.LoginSetup getLoginSetup() {
        // A new DefaultLoginSetup is built on each call, so two calls yield two separate
        // instances.
        return new DefaultLoginSetup();
    }

    @Override
    public Class<? extends RootShareToActivity> getShareToActivityClass() {
        return ShareToActivity.class;
    }
}
