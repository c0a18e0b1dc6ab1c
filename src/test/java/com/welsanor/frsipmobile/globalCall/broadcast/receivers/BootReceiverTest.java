package com.welsanor.frsipmobile.globalCall.broadcast.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import backend.BackendServer;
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
import welsanor.com.root.Jobs;
import welsanor.com.root.SignIn;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private BackendServer backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = SignIn.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** After boot a signed-in user's root service starts, and the messaging service when messaging is on. */
    @Test
    public void bootStartsRootAndMessagingServices() throws Exception {
        SignIn.signIn(backend);
        assertEquals(set(GlobalCallJobService.class, MessagingJobService.class), bootAndGetJobs());
    }

    /** Messaging off: only the root service; signed out: nothing. */
    @Test
    public void bootStartsOnlyWhatTheAccountHas() throws Exception {
        assertEquals(Collections.emptySet(), bootAndGetJobs());
        backend.messagingEnabled = false;
        SignIn.signIn(backend);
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
