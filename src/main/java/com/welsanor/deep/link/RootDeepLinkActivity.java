package com.welsanor.deep.link;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

/**
 * Opened by a link to a number (tel:, sip: or an app link ending in the number): hands the number
 * to the main screen, which dials it, or opens the splash screen when nobody is signed in.
 */
public abstract class RootDeepLinkActivity extends Activity {
    public static final String NUMBER_TO_CALL = "com.welsanor.DeepLinkActivity.NUMBER_TO_CALL";

    public abstract Class<? extends Activity> getMainActivityClass();

    public abstract Class<? extends Activity> getSplashActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        Intent intent;
        if (((FrsipApplication) getApplication()).isLoggedIn()) {
            intent = new Intent(this, getMainActivityClass());
            String number = data == null ? null : data.isOpaque() ? data.getSchemeSpecificPart() : data.getLastPathSegment();
            if (number != null) intent.putExtra(NUMBER_TO_CALL, number);
        } else {
            intent = new Intent(this, getSplashActivityClass());
        }
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
