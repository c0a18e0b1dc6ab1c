/*
 * Plugs this app's screens into the shared deep-link handling of RootDeepLinkActivity. It names
 * the main and splash activity classes to use, and the base class decides when each one is
 * launched.
 */
package com.welsanor.frsipmobile.globalCall.deep.link;

import com.welsanor.deep.link.RootDeepLinkActivity;
import com.welsanor.frsipmobile.globalCall.activities.MainActivity;
import com.welsanor.frsipmobile.globalCall.activities.SplashActivity;

import org.linphone.RootMainActivity;
import org.linphone.RootSplashActivity;

public class DeepLinkActivity extends RootDeepLinkActivity {

    @Override
    public Class<? extends RootMainActivity> getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    public Class<? extends RootSplashActivity> getSplashActivityClass() {
        return SplashActivity.class;
    }
}
