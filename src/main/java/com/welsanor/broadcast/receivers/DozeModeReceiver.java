/*
 * On each broadcast it asks the PowerManager whether the device is idle. When the device is not
 * idle and autostart is enabled, it starts the root service pair through RootService.start. It
 * starts the messaging pair the same way only when messaging is enabled. The four service classes
 * come from the constructor and are the receiver's only state.
 */
package com.welsanor.broadcast.receivers;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import org.linphone.RootService;

import unnamed.DeviceUtils;
import unnamed.Logger;

/**
 * Watches the device's doze (idle) mode. When the device leaves it, the services of a signed-in
 * user are started again: the root service, and the messaging service when messaging is on.
 */
public class DozeModeReceiver extends BroadcastReceiver {
    /**
     * Each service class goes to RootService.start together with the job class next to it:
     * messagingServiceClass with messagingJobClass, and rootServiceClass with jobServiceClass.
     */
    public final Class<? extends Service> messagingServiceClass, messagingJobClass, rootServiceClass, jobServiceClass;

    public DozeModeReceiver(Class<? extends Service> messagingServiceClass, Class<? extends Service> messagingJobClass,
                            Class<? extends Service> rootServiceClass, Class<? extends Service> jobServiceClass) {
        this.messagingServiceClass = messagingServiceClass;
        this.messagingJobClass = messagingJobClass;
        this.rootServiceClass = rootServiceClass;
        this.jobServiceClass = jobServiceClass;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Idle means deep doze, or light doze as well from API 33. Below API 23, or without a
        // PowerManager, idle is false, so the services do get started.
        boolean idle = power != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (power.isDeviceIdleMode() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && power.isDeviceLightIdleMode()));
        Logger.info("Doze mode changed: idle = " + idle);
        // For example, a broadcast on API 33 while in light doze returns here, and so does any
        // broadcast while autostart is off.
        if (idle || !DeviceUtils.isAutostartEnabled(context)) return;
        RootService.start(context, rootServiceClass, jobServiceClass);
        if (DeviceUtils.isMessagingEnabled(context)) RootService.start(context, messagingServiceClass, messagingJobClass);
    }
}
