package com.welsanor.chat.gcm;

import android.os.Bundle;

import com.welsanor.frsiplibrary.applications.FrsipApplication;
import com.welsanor.frsiplibrary.gcm.FrsipGcmJobIntentService;

/** A GCM message wakes the app: its root service and, when on, messaging start and fetch what waits. */
public abstract class RootGcmJobIntentService extends FrsipGcmJobIntentService {

    @Override
    public void onMessage(Bundle extras) {
        ((FrsipApplication) getApplication()).startServices2();
    }
}
