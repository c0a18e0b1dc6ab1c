package com.welsanor.frsiplibrary.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Handles a GCM message that FrsipGcmBroadcastReceiver started under a wake lock, then releases
 * the lock.
 */
public abstract class FrsipGcmIntentService extends IntentService {

    public FrsipGcmIntentService() {
        super("FrsipGcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            onMessage(intent.getExtras());
        } finally {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /** The message's extras (its data and the google.* fields). */
    public abstract void onMessage(Bundle extras);
}
