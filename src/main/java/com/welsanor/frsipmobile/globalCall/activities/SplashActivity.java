package com.welsanor.frsipmobile.globalCall.activities;

import android.os.Bundle;

import com.welsanor.frsipmobile.globalCall.login.LoginActivity;

import org.linphone.RootSplashActivity;
import org.linphone.setup.RootLoginActivity;

import welsanor.com.root.R;

public class SplashActivity extends RootSplashActivity {

    /**
     * This only delegates to the base class. Any setup added here must come after super.onCreate,
     * as Android requires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Implement in order to specify the login activity class of your application
     */
    @Override
    public Class<? extends RootLoginActivity> getLoginActivityClass() {
        return LoginActivity.class;
    }

    /**
     * Implement in order to specify the layout resource of the splash screen
     *
     * @return the id of the layout resource
     */
    @Override
    public int getLayoutResId() {
        return R.layout.splash;
    }

    /**
     * Implement in order to specify the background of the splash screen
     *
     * @return the id of the background resource
     */
    @Override
    public int getBackgroundColorResId() {
        // This is the same color id used for the call screen and contact editor backgrounds.
        return R.color.colorPrimaryDark;
    }
}
