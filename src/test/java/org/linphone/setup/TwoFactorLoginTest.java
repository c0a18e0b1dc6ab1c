/*
 * Runs a full two-factor login against a backend account set up with a two-factor destination.
 * Sign-in on the login screen starts the code screen for a result, and the login screen is then
 * recreated. The code screen, built from the captured intent, is given a wrong code and then the
 * right one. Its OK result goes to the recreated login screen, which must open the main screen,
 * leave a server token for the extension and save a profile for host and extension. It must also
 * register the device through the devices path with that token.
 */
package org.linphone.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welsanor.frsipmobile.globalCall.activities.MainActivity;
import com.welsanor.frsipmobile.globalCall.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.BackendSession;
import unnamed.ProfileDatabase;
import welsanor.com.root.R;

/** A login the backend answers with a two-factor request goes through the code screen (the login screen recreated meanwhile), saves its profile and registers the device once it completes. */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorLoginTest {

    @Test
    public void wrongCodeIsRefusedRightCodeCompletesLogin() throws Exception {
        // BackendSession splits the account string into extension 1002, PIN 4321 and a two-factor
        // destination, and passes all three to addUser.
        BackendSession backend = BackendSession.start("1002:4321:user@example.com");
        try {
            ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
            Activity login = controller.get();
            login.findViewById(R.id.btnSignInManually).performClick();
            ((EditText) login.findViewById(R.id.etServer)).setText(backend.host);
            ((EditText) login.findViewById(R.id.etExtension)).setText("1002");
            ((EditText) login.findViewById(R.id.etPin)).setText("4321");
            login.findViewById(R.id.btnSignIn).performClick();
            ShadowActivity shadowLogin = shadowOf(login);
            // The code screen is started for a result, so the wait only peeks and the next line
            // takes it off the queue.
            BackendSession.await(() -> shadowLogin.peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult twoFactor = shadowLogin.getNextStartedActivityForResult();
            assertEquals(GenericTwoFactorAuthenticationActivity.class.getName(), twoFactor.intent.getComponent().getClassName());
            // e.g. rotated while the code screen is open
            Activity recreated = controller.recreate().get();

            Activity codeScreen = Robolectric.buildActivity(GenericTwoFactorAuthenticationActivity.class, twoFactor.intent).setup().get();
            EditText code = codeScreen.findViewById(R.id.etTwoFACode);
            String right = backend.server.users.get("1002").code;
            // The wrong code is 000000, or 111111 when 000000 happens to be the right one, so the
            // first attempt never matches.
            code.setText(right.equals("000000") ? "111111" : "000000");
            codeScreen.findViewById(R.id.btnVerifyTwoFACode).performClick();
            // A refused code shows as the verify button turning disabled while the screen stays
            // open.
            BackendSession.await(() -> !codeScreen.findViewById(R.id.btnVerifyTwoFACode).isEnabled());
            assertFalse(codeScreen.isFinishing());

            code.performClick();
            code.setText(right);
            codeScreen.findViewById(R.id.btnVerifyTwoFACode).performClick();
            BackendSession.await(codeScreen::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).getResultCode());

            // The result goes to the recreated instance rather than the original, so login must
            // complete even though the screen that asked for the code was replaced.
            shadowOf(recreated).receiveResult(twoFactor.intent, Activity.RESULT_OK, shadowOf(codeScreen).getResultIntent());
            BackendSession.await(recreated::isFinishing);
            Intent next = shadowOf(recreated).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(backend.server.tokens.containsValue("1002"));
            assertTrue(ProfileDatabase.getInstance(recreated).findProfile(backend.host, "1002") != null);
            BackendSession.await(() -> !backend.server.received("/api/devices").isEmpty());
            // The token sent with the first device registration must map to 1002 in the server's
            // token table, which ties the registration to this login.
            assertEquals("1002", backend.server.tokens.get(backend.server.received("/api/devices").get(0).token));
        } finally {
            backend.close();
        }
    }
}
