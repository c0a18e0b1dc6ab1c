/*
 * Checks how a tel: link is routed. follow builds a browsable VIEW intent, asks the package
 * manager which activity takes it, asserts that this is DeepLinkActivity and launches it with that
 * intent. With a signed-in account the next screen must be MainActivity, and the number must then
 * show up both in the outgoing service intent and on the core's first call. With nobody signed in,
 * the only check is that the splash screen starts next.
 */
package com.welsanor.frsipmobile.globalCall.deep.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.welsanor.call.LinphoneManager;
import com.welsanor.call.service.FrsipCallService;
import com.welsanor.frsipmobile.globalCall.activities.MainActivity;
import com.welsanor.frsipmobile.globalCall.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Call;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BackendSession;
import unnamed.DialerCallTest;

/**
 * A tel: link opens DeepLinkActivity (its intent filter), which hands the number to the main
 * screen; the main screen dials it. Nobody signed in: the link only opens the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @Test
    public void telLinkDialsNumberFromMainScreen() throws Exception {
        try (BackendSession backend = BackendSession.start("1001:pin1", "1002:pin2")) {
            // Signing in before the link is followed is what leads to the MainActivity branch; the
            // second test skips this step and gets the splash screen.
            backend.signInOnScreen("1001", "pin1");
            DeepLinkActivity link = follow(Uri.parse("tel:1002"));
            assertTrue(BackendSession.open(link) instanceof MainActivity);
            // The returned service intent is read for its outgoing-call extra, which must equal
            // the digits after tel: in the link.
            Intent service = DialerCallTest.placeAfterPrompts();
            assertEquals("1002", service.getStringExtra(FrsipCallService.OUTGOING_CALL_NUMBER));
            Call call = LinphoneManager.getCore().getCalls()[0];
            assertEquals("1002", call.getRemoteAddress().getUsername());
        }
    }

    @Test
    public void linkWithoutSignedInAccountOpensSplash() throws Exception {
        try (BackendSession backend = BackendSession.start("1001:pin1")) {
            DeepLinkActivity link = follow(Uri.parse("tel:1002"));
            Intent next = shadowOf(link).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /** The activity the system picks for the link, opened with it. */
    private static DeepLinkActivity follow(Uri uri) {
        // With CATEGORY_BROWSABLE in the intent, only an intent filter that declares that category
        // can match, as for a link followed from a browser.
        Intent view = new Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull("no activity for " + uri, target);
        assertEquals(DeepLinkActivity.class.getName(), target.activityInfo.name);
        // The resolved package and class are set explicitly, so the activity is built with the
        // same action, data and category that were resolved.
        return Robolectric.buildActivity(DeepLinkActivity.class, view.setClassName(target.activityInfo.packageName, target.activityInfo.name))
                .setup().get();
    }
}
