package org.linphone.setup;

import android.content.Context;

/**
 * The login setup: makes the SIP account the backend gave at sign-in the app's account (the
 * login screen runs it once the sign-in succeeded).
 */
public interface LoginSetup {
    void setUp(Context context, String sipUsername, String sipPassword, String address);
}
