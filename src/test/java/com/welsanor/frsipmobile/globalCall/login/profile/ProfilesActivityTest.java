/*
 * Signs in once on screen so that a profile is saved, then opens a new LoginActivity and follows
 * its profile button to the ProfilesActivity it starts for a result. The result from picking the
 * single row is fed back to the login screen, which must sign in again. The server then holds two
 * /api/login requests, the second with PIN 1234.
 */
package com.welsanor.frsipmobile.globalCall.login.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.welsanor.frsipmobile.globalCall.activities.MainActivity;
import com.welsanor.frsipmobile.globalCall.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import unnamed.BackendSession;
import welsanor.com.root.R;

/** The profile saved by a sign-in is listed on the login screen's profile page, and picking it signs in again. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesActivityTest {

    @Test
    public void savedProfileIsListedAndSignsIn() throws Exception {
        try (BackendSession backend = BackendSession.start("1001:1234")) {
            backend.signInOnScreen("1001", "1234");

            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            View profileButton = login.findViewById(R.id.btnProfile);
            assertEquals(View.VISIBLE, profileButton.getVisibility());
            profileButton.performClick();
            // The started activity is read only after 500 ms of main-looper time, so that any
            // delayed work posted by the click has run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            ShadowActivity shadowLogin = shadowOf(login);
            ShadowActivity.IntentForResult pick = shadowLogin.getNextStartedActivityForResult();
            assertEquals(ProfilesActivity.class.getName(), pick.intent.getComponent().getClassName());
            // resolveActivity returns null unless the manifest declares ProfilesActivity, so this
            // checks that the intent can really be launched.
            assertNotNull("declared", login.getPackageManager().resolveActivity(pick.intent, 0));

            Activity profiles = Robolectric.buildActivity(ProfilesActivity.class, pick.intent).setup().get();
            ListView list = profiles.findViewById(R.id.lvProfiles);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("1001 @ " + backend.host, list.getAdapter().getItem(0));
            // performItemClick with a null view selects row 0 through the list's item-click
            // listener, as a tap would.
            list.performItemClick(null, 0, 0);
            assertEquals(Activity.RESULT_OK, shadowOf(profiles).getResultCode());

            shadowLogin.receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(profiles).getResultIntent());
            BackendSession.await(login::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowLogin.getNextStartedActivity().getComponent().getClassName());
            // There are two login requests: index 0 comes from signInOnScreen and index 1 from
            // picking the profile.
            assertEquals(2, backend.server.received("/api/login").size());
            assertEquals("1234", backend.server.received("/api/login").get(1).params.get("password"));
        }
    }
}
