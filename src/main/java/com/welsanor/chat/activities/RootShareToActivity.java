package com.welsanor.chat.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

import unnamed.Clock;

/**
 * Receives what another app shares. A signed-out user is sent to the login screen first, with the
 * same intent, and the login screen brings the share back here; a signed-in one gets the app's
 * service started (the messaging connection the share goes through).
 */
public abstract class RootShareToActivity extends AppCompatActivity {
    /** Colour resource of the status bar. */
    public abstract int getShareStatusBarColor();

    public abstract void startGlobalCallService();

    public abstract Class<? extends Activity> getLoginActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Clock.setStatusBarColor(this, getShareStatusBarColor());
        if (!((FrsipApplication) getApplication()).isLoggedIn()) {
            startActivity(new Intent(getIntent()).setClass(this, getLoginActivityClass()));
            finish();
            return;
        }
        startGlobalCallService();
    }
}
