/*
 * Points the shared GCM broadcast receiver at this package's intent service and job intent service
 * subclasses, both empty. RootGcmBroadcastReceiver decides which of the two to start.
 */
package com.welsanor.frsipmobile.globalCall.gcm;

import com.welsanor.chat.gcm.RootGcmBroadcastReceiver;
import com.welsanor.frsiplibrary.gcm.FrsipGcmIntentService;
import com.welsanor.frsiplibrary.gcm.FrsipGcmJobIntentService;

public class GcmBroadcastReceiver extends RootGcmBroadcastReceiver {

    @Override
    public Class<? extends FrsipGcmIntentService> getIntentServiceClass() {
        return GcmIntentService.class;
    }

    @Override
    public Class<? extends FrsipGcmJobIntentService> getJobIntentServiceClass() {
        return GcmJobIntentService.class;
    }
}
