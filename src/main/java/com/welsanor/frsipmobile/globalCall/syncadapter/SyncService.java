/*
 * On each onBind call, creates a new SyncAdapter with this service and the flag true, and hands
 * its binder to the system.
 */
package com.welsanor.frsipmobile.globalCall.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.SyncAdapter;

/**
 * Služba, která zpřístupňuje binder sync adapteru.
 */
public final class SyncService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new SyncAdapter(this, true).getSyncAdapterBinder();
    }
}
