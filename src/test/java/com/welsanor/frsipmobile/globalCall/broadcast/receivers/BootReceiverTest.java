/*
 * Tests which job services the boot receiver schedules, with a backend started fresh for each
 * test. bootAndGetJobs cancels every scheduled job first, so only jobs scheduled for this boot are
 * counted. It then sends ACTION_BOOT_COMPLETED, idles the main looper so the receiver runs, and
 * returns Jobs.pending. set builds a sorted set of class names, so the comparison with the pending
 * set does not depend on order.
 */
package com.welsanor.frsipmobile.globalCall.broadcast.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.welsanor.frsipmobile.globalCall.messaging.MessagingJobService;
import com.welsanor.frsipmobile.globalCall.services.GlobalCallJobService;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.BackendSession;
import welsanor.com.root.Jobs;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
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

    /** After boot a signed-in user's root service starts, and the messaging service when messaging is on. */
    @Test
    public void bootStartsRootAndMessagingServices() throws Exception {
        backend.signInOnScreen("1001", "pin1");
        assertEquals(set(GlobalCallJobService.class, MessagingJobService.class), bootAndGetJobs());
    }

    /** Messaging off: only the root service; signed out: nothing. */
    @Test
    public void bootStartsOnlyWhatTheAccountHas() throws Exception {
        // Before any sign-in, boot must schedule nothing.
        assertEquals(Collections.emptySet(), bootAndGetJobs());
        // Messaging is switched off on the server before sign-in, so the account signs in without
        // it and only the root job service is expected.
        backend.server.messagingEnabled = false;
        backend.signInOnScreen("1001", "pin1");
        assertEquals(set(GlobalCallJobService.class), bootAndGetJobs());
    }

    private Set<String> bootAndGetJobs() {
        Jobs.scheduler(app).cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return Jobs.pending(app);
    }

    private static Set<String> set(Class<?>... classes) {
        Set<String> names = new TreeSet<>();
        for (Class<?> c : classes) names.add(c.getName());
        return names;
    }
}
