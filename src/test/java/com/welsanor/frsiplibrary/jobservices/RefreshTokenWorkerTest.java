package com.welsanor.frsiplibrary.jobservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiRequestQueue;
import unnamed.BackendSession;

/**
 * The token refresh the app schedules with WorkManager, run as the system job starts it: the worker exchanges
 * the app token at the backend for a new one and stores it; when the backend refuses the token, the work is retried.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshTokenWorkerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendSession backend;
    private ApiRequestQueue queue;
    private String oldToken;

    @Before
    public void signIn() throws Exception {
        backend = BackendSession.signIn("1001", "pin1");
        queue = ApiRequestQueue.getInstance(app);
        oldToken = queue.getAppToken();
    }

    @After
    public void stop() throws Exception {
        backend.close();
    }

    @Test
    public void workerExchangesAndStoresTheAppToken() throws Exception {
        runScheduledWork();
        BackendSession.await(() -> !queue.getAppToken().equals(oldToken));
        assertEquals(oldToken, backend.server.received("/api/token/refresh").get(0).token);
        assertFalse(backend.server.tokens.containsKey(oldToken));
        assertEquals("1001", backend.server.tokens.get(queue.getAppToken()));
        BackendSession.await(() -> work().getState() == WorkInfo.State.ENQUEUED);
        assertEquals(0, work().getRunAttemptCount());
    }

    @Test
    public void refusedRefreshIsRetried() throws Exception {
        backend.server.tokens.clear();
        runScheduledWork();
        BackendSession.await(() -> work().getRunAttemptCount() == 1 && work().getState() == WorkInfo.State.ENQUEUED);
        assertEquals(1, backend.server.received("/api/token/refresh").size());
        assertEquals(oldToken, queue.getAppToken());
    }

    @Test
    public void signInOnTheLoginScreenQueuesTheRefresh() throws Exception {
        backend.signInOnScreen("1001", "pin1");
        assertEquals(WorkInfo.State.ENQUEUED, work().getState());
    }

    /** Schedules the refresh as the app's start does, then starts the work as the system job service does. */
    private void runScheduledWork() throws Exception {
        RefreshTokenWorker.scheduleIfNotScheduled(app);
        WorkManagerImpl.getInstance(app).startWork(work().getId().toString());
    }

    private WorkInfo work() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosByTag(RefreshTokenWorker.tokenKey).get().get(0);
    }
}
