/*
 * Adapts RootShareToActivity for this app: it gives the status bar color, starts GlobalCallService
 * when asked, and names LoginActivity as the login screen class.
 */
package com.welsanor.frsipmobile.globalCall.share.to;

import android.app.Activity;
import android.content.Intent;

import com.welsanor.chat.activities.RootShareToActivity;
import com.welsanor.frsipmobile.globalCall.login.LoginActivity;
import com.welsanor.frsipmobile.globalCall.services.GlobalCallService;

import welsanor.com.root.R;

/**
 * Aktivita, která zobrazuje 'Share To Fragment'.
 */

public class ShareToActivity extends RootShareToActivity {

    @Override
    public int getShareStatusBarColor() {
        return R.color.colorPrimaryDark;
    }

    @Override
    public void startGlobalCallService() {
        // An explicit intent with ACTION_MAIN targets GlobalCallService by class, so only that
        // service receives it.
        startService(new Intent(Intent.ACTION_MAIN).setClass(this, GlobalCallService.class));
    }

    @Override
    public Class<? extends Activity> getLoginActivityClass() {
        return LoginActivity.class;
    }
}
