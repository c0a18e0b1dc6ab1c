package com.welsanor.frsiplibrary.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import unnamed.Logger;

/**
 * Abstract class used to receive GCM messages
 *
 * @see WakefulBroadcastReceiver on how this class is instantiated
 */
public abstract class FrsipGcmBroadcastReceiver extends WakefulBroadcastReceiver {

    /**
     * This is the simple name of the base job service class, not of the subclass returned by
     * getJobServiceClass.
     */
    public static final String jobServiceSimpleName = FrsipGcmJobIntentService.class.getSimpleName();

    /**
     * The component points at the subclass service in this app's package. startWakefulService
     * holds a wake lock until that service calls completeWakefulIntent. On Oreo and later it can
     * throw IllegalStateException when the app is in the background.
     */
    public final void startWakeful(Context context, Intent intent) {
        // Start the service, keeping the device awake while it is launching.
        ComponentName comp = new ComponentName(context.getPackageName(), getIntentServiceClass().getName());
        startWakefulService(context, intent.setComponent(comp));
    }

    /**
     * Both the target component and the job class come from getJobServiceClass, so they always
     * name the same service.
     */
    public final void startJobService(Context context, Intent intent) {
        FrsipGcmJobIntentService.enqueueWork(context,
                intent.setComponent(new ComponentName(context.getPackageName(), getJobServiceClass().getName())),
                getJobServiceClass());
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.log("GCM received : " + intent.toString());

        Bundle extras = intent.getExtras();

        if (extras != null) {
            // Null extra values are logged as an empty string.
            for (String key : intent.getExtras().keySet()) {
                Logger.log(key + ", " + (extras.get(key) != null ? extras.get(key).toString() : ""));
            }
        }

        //Filter gcm based on it's priority. Higher priority gcm will be handled by
        //WakefulBroadcast receiver. Other gcm will be handled by JobIntentService if sdk is oreo

        String originalPriority = "";
        // Missing extras or keys fall back to an empty string. This keeps both equals calls below
        // null-safe and treats such messages as not high priority.
        String deliveredPriority = "";
        if (extras != null) {
            originalPriority = extras.getString("google.original_priority", "");
            deliveredPriority = extras.getString("google.delivered_priority", "");
        }

        // A message counts as high priority only if it was sent high and also delivered high. One
        // sent high but delivered at normal priority goes to the job path on Oreo and later.
        boolean isHighPriority = originalPriority.equals("high") &&
                deliveredPriority.equals("high");

        // Before Oreo, every message takes the wakeful path.
        if (!isHighPriority && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.log("Received not high priority and android version is oreo. scheduling gcm job service.");
            startJobService(context, intent);
        } else {
            try {
                Logger.log("Either received a high priority or device is not oreo. start wakeful");
                startWakeful(context, intent);
            } catch (IllegalStateException e) {
                Logger.log("Wakeful fail.");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Logger.log("Just schedule gcm job service.");
                    startJobService(context, intent);
                } else {
                    Logger.log("Invalid state. Let app crash");
                    throw e;
                }
            }
        }

    }

    /**
     * Method used to inform the class of the {@link FrsipGcmIntentService} inheriting this class
     *
     * @return {@link Class<? extends FrsipGcmIntentService>} instance
     */
    public abstract Class<? extends FrsipGcmIntentService> getIntentServiceClass();

    /**
     * Method used to inform the class of the {@link FrsipGcmJobIntentService} inheriting this class
     *
     * @return {@link Class<? extends FrsipGcmJobIntentService>} instance
     */
    public abstract Class<? extends FrsipGcmJobIntentService> getJobServiceClass();
}
