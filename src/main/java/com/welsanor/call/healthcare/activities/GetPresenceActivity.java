package com.welsanor.call.healthcare.activities;

import android.app.Activity;
import android.os.Bundle;

import com.welsanor.call.custom.views.AddressText;

import unnamed.CallMaker;

/**
 * Step before a call in the healthcare build: takes NUMBER, DISPLAY_NAME and IS_VIDEO_CALL and
 * places the call through the call service, then closes.
 */
public class GetPresenceActivity extends Activity {
    public static final String NUMBER = "com.welsanor.call.healthcare.activities.GetPresenceActivity.NUMBER";
    public static final String DISPLAY_NAME = "com.welsanor.call.healthcare.activities.GetPresenceActivity.DISPLAY_NAME";
    public static final String IS_VIDEO_CALL = "com.welsanor.call.healthcare.activities.GetPresenceActivity.IS_VIDEO_CALL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddressText address = new AddressText(this, null);
        address.setText(getIntent().getStringExtra(NUMBER));
        address.setDisplayedName(getIntent().getStringExtra(DISPLAY_NAME));
        CallMaker.launchCallServiceAudio(this, address, getIntent().getBooleanExtra(IS_VIDEO_CALL, false));
        finish();
    }
}
