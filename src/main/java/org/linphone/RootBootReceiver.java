package org.linphone;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DeviceUtils;
import unnamed.Logger;

/**
 * After the device boots, starts the services of a signed-in user: the root service, and the
 * messaging service when messaging is on. The subclass names the app's service classes.
 */
public abstract class RootBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || !DeviceUtils.isAutostartEnabled(context)) {
            return;
        }
        Logger.info("Boot completed: starting services");
        RootService.start(context, getServiceClass(), getJobServiceClass());
        if (DeviceUtils.isMessagingEnabled(context)) {
            RootService.start(context, getMessagingServiceClass(), getMessagingJobServiceClass());
        }
    }

    public abstract Class<? extends RootService> getServiceClass();

    /** Null below Android O. */
    public abstract Class<? extends RootJobService> getJobServiceClass();

    public abstract Class<? extends Service> getMessagingServiceClass();

    /** Null below Android O. */
    public abstract Class<? extends Service> getMessagingJobServiceClass();
}
