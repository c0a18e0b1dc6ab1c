package com.welsanor.frsipmobile.globalCall.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welsanor.frsiplibrary.login.RootQrcodeScannerActivity;
import com.welsanor.frsipmobile.globalCall.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import unnamed.BackendSession;
import welsanor.com.root.R;

/**
 * Signing in by QR code: the login screen's scan opens the scanner, whose result (the camera can't run
 * here, so the decoded code is handed to the scanner's result handler) the login screen signs in with.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeLoginTest {
    private BackendSession backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendSession.start("1001:pin1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopBackend() throws Exception {
        backend.close();
    }

    /** Taps scan on the login screen, lets the scanner read text and hands its result back to the login screen. */
    private Activity scan(String text) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ivScan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RootQrcodeScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(login).getNextStartedActivity(); // the same start, on the plain list
        RootQrcodeScannerActivity scanner = Robolectric.buildActivity(RootQrcodeScannerActivity.class, started.intent).create().get();
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        shadowOf(login).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return login;
    }

    @Test
    public void scannedLoginCodeSignsIn() throws Exception {
        Activity login = scan("{\"server\":\"" + backend.host + "\",\"extension\":\"1001\",\"pin\":\"pin1\"}");
        assertEquals(MainActivity.class.getName(), BackendSession.awaitStarted(login).getComponent().getClassName());
        assertEquals("pin1", backend.server.received("/api/login").get(0).params.get("password"));
        assertEquals("true", backend.server.received("/api/login").get(0).params.get("isQrCode"));
    }

    @Test
    public void codeThatIsNoLoginCodeIsRefused() throws Exception {
        Activity login = scan("https://example.com/menu");
        TextView error = login.findViewById(R.id.tvLoginError);
        BackendSession.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.qr_code_scan_error), error.getText().toString());
        assertTrue(backend.server.received("/api/login").isEmpty());
        assertFalse(login.isFinishing());
    }

    /** The scanner closed without a code, then the login screen closed before its reset (500 ms later). */
    @Test
    public void closingLoginRightAfterCancelledScan() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity login = controller.get();
        login.findViewById(R.id.ivScan).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
