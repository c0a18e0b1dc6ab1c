/*
 * Drives the push-message service the way the system would. FirebaseMessagingService.deliver or
 * deliverNewToken asks the app to start its service. runStartedService then takes the last queued
 * start, creates the service, runs one start command and drains the main looper. A BackendSession
 * opened before each test and closed after it supplies extension 1001, and tests that need a
 * signed-in user call signInOnScreen first. Results are read from the job scheduler's pending set
 * and from the devices the server holds.
 */
package com.welsanor.frsipmobile.globalCall.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.welsanor.frsipmobile.globalCall.messaging.MessagingJobService;
import com.welsanor.frsipmobile.globalCall.services.GlobalCallJobService;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.BackendSession;
import welsanor.com.root.Jobs;

@RunWith(RobolectricTestRunner.class)
public class GlobalCallFirebaseMessagingServiceTest {
    /**
     * Opened in setUp and closed in tearDown, so every test gets a fresh session with extension
     * 1001 and PIN pin1.
     */
    private BackendSession backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = BackendSession.start("1001:pin1");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /** A push wakes a signed-in user's root service and messaging service. */
    @Test
    public void pushWakesRootAndMessagingServices() throws Exception {
        backend.signInOnScreen("1001", "pin1");
        // Cancelling all jobs first means the later assertion sees only jobs the push scheduled,
        // not ones scheduled earlier, for example during sign-in.
        Jobs.scheduler(app).cancelAll();
        assertTrue(FirebaseMessagingService.deliver(app, Collections.singletonMap("type", "message")));
        runStartedService();
        assertEquals(new TreeSet<>(Arrays.asList(GlobalCallJobService.class.getName(), MessagingJobService.class.getName())),
                Jobs.pending(app));
    }

    /** Signed out, a push is dropped: no service wakes. */
    @Test
    public void pushWhileSignedOutIsDropped() {
        assertTrue(FirebaseMessagingService.deliver(app, Collections.singletonMap("type", "message")));
        runStartedService();
        assertEquals(Collections.emptySet(), Jobs.pending(app));
    }

    /** A new push token is stored and registered with the backend. */
    @Test
    public void newTokenIsSentToBackend() throws Exception {
        backend.signInOnScreen("1001", "pin1");
        assertTrue(FirebaseMessagingService.deliverNewToken(app, "push-token-1"));
        runStartedService();
        // Waits at most 10 seconds by polling: each round drains the main looper and sleeps 20 ms
        // so that background work can post its result.
        long end = System.currentTimeMillis() + 10_000;
        while (!registered("push-token-1") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // On failure, the message lists the stored devices and every request's method, path and
        // token, to show how far registration got.
        assertTrue("token not registered: " + backend.server.devices + " " + backend.server.received.stream().map(r -> r.method + " " + r.path + " " + r.token).collect(java.util.stream.Collectors.toList()), registered("push-token-1"));
    }

    private boolean registered(String token) {
        // A device counts as registered when any of its stored values equals the token, whatever
        // key holds it.
        for (Map<String, String> device : backend.server.devices.values()) if (device.containsValue(token)) return true;
        return false;
    }

    /** Runs the last service the app was asked to start (the push service), as the system would. */
    private void runStartedService() {
        Intent intent = null;
        // Drains the started-service queue and keeps only the last intent; if nothing was started,
        // intent stays null and the assertion below fails with an exception.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) intent = next;
        assertEquals(GlobalCallFirebaseMessagingService.class.getName(), intent.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, as for a first start.
        Robolectric.buildService(GlobalCallFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
