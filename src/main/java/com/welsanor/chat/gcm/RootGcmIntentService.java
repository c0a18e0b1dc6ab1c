package com.welsanor.chat.gcm;

import android.os.Bundle;

import com.welsanor.frsiplibrary.applications.FrsipApplication;
import com.welsanor.frsiplibrary.gcm.FrsipGcmIntentService;

/** A GCM message wakes the app: its root service and, when on, messaging start and fetch what waits. */
public abstract class RootGcmIntentService extends FrsipGcmIntentService {

    @Override
    public void onMessage(Bundle extras) {
        ((FrsipApplication) getApplication()).startServices2();
    }
}
