package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welsanor.frsiplibrary.utilities.failover.MultipleServiceMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.RootApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * Server failover: the login answer lists the account's servers (this one first, then a backup) with
 * failover on. When the first stops answering after sign-in, ServiceFailoverManager finds the backup while
 * the user stays in the app, and the event dispatcher follows it there.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceFailoverManagerTest {

    @Test
    public void whenPrimaryStopsAnsweringEventsComeFromBackupServer() throws Exception {
        BackendServer backup = new BackendServer();
        backup.messagingEnabled = false;
        backup.addUser("1001", "pin1", null);
        backup.start(0);
        BackendSession session = BackendSession.start("1001:pin1");
        RootApplication app = (RootApplication) RuntimeEnvironment.getApplication();
        try {
            session.server.messagingEnabled = false;
            session.server.backupEnabled = true;
            session.server.backupHosts = session.host + ",http://127.0.0.1:" + backup.getPort();
            session.signInOnScreen("1001", "pin1");
            session.server.stop();
            // the monitor, started by the sign-in, checks the servers every 30 s
            BackendSession.await(() -> !backup.received("/events").isEmpty(), 45);
            assertTrue(app.eventDispatcher != null && app.activeHostIndex == 1);
        } finally {
            if (app.eventDispatcher != null) app.eventDispatcher.stop();
            ServiceFailoverManager.getManager().stopMonitoring();
            ServiceFailoverManager.setInstance(null);
            backup.stop();
            session.close();
        }
    }

    /** The switch rules: the first server answering stays put; one service finding the backup moves all, once; back when the first answers again. */
    @Test
    public void switchesOnceWhenAServiceFindsAnotherServerAndBackWhenTheFirstAnswers() {
        ServiceFailoverManager manager = new ServiceFailoverManager();
        List<Integer> switches = new ArrayList<>();
        manager.availability.observeForever(server -> switches.add(server.getIndex()));
        MultipleServiceMonitor.Listener ed = manager.new ServiceFailoverListener(ServiceFailoverManager.ServiceType.ED);
        MultipleServiceMonitor.Listener im = manager.new ServiceFailoverListener(ServiceFailoverManager.ServiceType.IM);
        for (Object[] result : new Object[][]{{ed, 0}, {ed, 1}, {im, 1}, {ed, 1}, {ed, 0}}) {
            ((MultipleServiceMonitor.Listener) result[0]).onResult(new FailOverServer((Integer) result[1], "server", 1, true));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(1, 0), switches);
    }
}
