package unnamed;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.welsanor.frsipmobile.globalCall.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.RootApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Server failover: the login answer lists the account's servers (this one first, then a backup) with
 * failover on. When the first stops answering, opening the app makes ServiceFailoverManager find the
 * backup, and the event dispatcher follows it there.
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
            Intent main = session.signInOnScreen("1001", "pin1");
            session.server.stop();
            // the start-up provider that reports the app coming to the foreground, which Robolectric does not create
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "welsanor.com.root.lifecycle-process");

            Robolectric.buildActivity(MainActivity.class, main).setup();
            BackendSession.await(() -> !backup.received("/events").isEmpty());
            assertTrue(app.eventDispatcher != null && app.activeHostIndex == 1);
        } finally {
            if (app.eventDispatcher != null) app.eventDispatcher.stop();
            ServiceFailoverManager.getManager().stopMonitoring();
            ServiceFailoverManager.setInstance(null);
            backup.stop();
            session.close();
        }
    }
}
