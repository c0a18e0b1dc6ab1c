package com.welsanor.frsiplibrary.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

/**
 * Handles a GCM message as queued work: FrsipGcmBroadcastReceiver's path for messages that are
 * not high priority from Android O, and when a wakeful start is refused.
 */
public abstract class FrsipGcmJobIntentService extends JobIntentService {

    /** Each service class keeps its own job id. */
    public static void enqueueWork(Context context, Intent work, Class<? extends FrsipGcmJobIntentService> serviceClass) {
        enqueueWork(context, serviceClass, serviceClass.getName().hashCode(), work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        onMessage(intent.getExtras());
    }

    /** The message's extras (its data and the google.* fields). */
    public abstract void onMessage(Bundle extras);
}
