package com.welsanor.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.linphone.RootApplication;

/**
 * The app's notification service: for a signed-in device the server has no push registration for
 * (ServiceChecker starts it), it keeps the event dispatcher that carries the server's events
 * running.
 */
public class GlobalMessagingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RootApplication app = (RootApplication) getApplication();
        if (app.isLoggedIn()) app.initEventDispatcher();
        else stopSelf();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
