/*
 * Exercises the manual sign-in form against a BackendSession that holds extension 1001 with PIN
 * 1234. signIn opens LoginActivity, switches to the manual form, fills it in and taps sign in.
 * Results are checked on the server's recorded requests (the login password and the device
 * registrations) and on the activity itself. A good PIN finishes the login screen and starts
 * MainActivity; a wrong one shows the error text and keeps the screen open. Checks that depend on
 * the server's reply wait with BackendSession.await instead of asserting at once.
 */
package com.welsanor.frsipmobile.globalCall.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welsanor.frsipmobile.globalCall.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.RootApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import unnamed.BackendSession;
import unnamed.FirebaseHelper;
import welsanor.com.root.R;

/** Signing in from the login screen against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendSession backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendSession.start("1001:1234");
    }

    @After
    public void stopBackend() throws Exception {
        backend.close();
    }

    /** Types server, extension and PIN on the form the QR page's "sign in manually" opens, and signs in. */
    private Activity signIn(String pin) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnSignInManually).performClick();
        ((EditText) login.findViewById(R.id.etServer)).setText(backend.host);
        ((EditText) login.findViewById(R.id.etExtension)).setText("1001");
        ((EditText) login.findViewById(R.id.etPin)).setText(pin);
        login.findViewById(R.id.btnSignIn).performClick();
        return login;
    }

    @Test
    public void signInReachesMainScreen() throws Exception {
        Activity login = signIn("1234");
        // Waiting for the login screen to finish marks the end of sign-in; only then are the
        // recorded request and the next started activity checked.
        BackendSession.await(login::isFinishing);
        assertEquals("1234", backend.server.received("/api/login").get(0).params.get("password"));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each sign-in registers the device right away, with the account signed in and the push token; a second account after sign-out too. */
    @Test
    public void eachSignInRegistersTheDevice() throws Exception {
        // 1002 is added here because the session was started with 1001 only.
        backend.server.addUser("1002", "5678", null);
        signIn("1234");
        assertRegistered(0, "1001");
        ((RootApplication) RuntimeEnvironment.getApplication()).signOut(true);
        backend.signInOnScreen("1002", "5678");
        assertRegistered(1, "1002");
    }

    private void assertRegistered(int request, String user) throws Exception {
        // request is a zero-based index into the /api/devices requests, so waiting for a size
        // greater than request waits until that request arrives: 0 is the first registration, 1
        // the second.
        BackendSession.await(() -> backend.server.received("/api/devices").size() > request);
        BackendServer.Received devices = backend.server.received("/api/devices").get(request);
        // The request's token maps back to a user through the server's token table, which shows
        // the device was registered for that account.
        assertEquals(user, backend.server.tokens.get(devices.token));
        assertEquals(FirebaseHelper.getStoredToken(RuntimeEnvironment.getApplication()), devices.params.get("registrationId"));
    }

    @Test
    public void wrongPinShowsError() throws Exception {
        Activity login = signIn("9999");
        TextView error = login.findViewById(R.id.tvLoginError);
        BackendSession.await(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(error.getText().toString().contains("Invalid extension or PIN"));
        assertTrue(!login.isFinishing());
    }
}
