package com.welsanor.chat.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welsanor.frsiplibrary.applications.FrsipApplication;
import com.welsanor.messaging.activities.FrsipShareToActivity;

import unnamed.DeviceUtils;

/**
 * Receives what another app shares. A signed-out user is sent to the login screen first, with the
 * same intent, and the login screen brings the share back here; a signed-in one gets the app's
 * service started (the messaging connection the share goes through). FrsipShareToActivity shows the
 * conversations to share to.
 */
public abstract class RootShareToActivity extends FrsipShareToActivity {
    /** Colour resource of the status bar. */
    public abstract int getShareStatusBarColor();

    public abstract void startGlobalCallService();

    public abstract Class<? extends Activity> getLoginActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.setStatusBarColor(this, getShareStatusBarColor());
        if (!((FrsipApplication) getApplication()).isLoggedIn()) {
            startActivity(new Intent(getIntent()).setClass(this, getLoginActivityClass()));
            finish();
            return;
        }
        startGlobalCallService();
    }
}
