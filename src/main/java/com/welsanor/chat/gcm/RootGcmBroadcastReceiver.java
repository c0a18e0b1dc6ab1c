/*
 * Ties the receiver's job service to whatever the subclass returns from getJobIntentServiceClass.
 */
package com.welsanor.chat.gcm;

import com.welsanor.frsiplibrary.gcm.FrsipGcmBroadcastReceiver;
import com.welsanor.frsiplibrary.gcm.FrsipGcmJobIntentService;

/** The app's GCM receiver names its job service as getJobIntentServiceClass. */
public abstract class RootGcmBroadcastReceiver extends FrsipGcmBroadcastReceiver {

    /**
     * Marked final, so a subclass can supply the class only through getJobIntentServiceClass.
     */
    @Override
    public final Class<? extends FrsipGcmJobIntentService> getJobServiceClass() {
        return getJobIntentServiceClass();
    }

    public abstract Class<? extends FrsipGcmJobIntentService> getJobIntentServiceClass();
}
