package org.linphone;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import unnamed.BroadcastSender;
import unnamed.Logger;
import unnamed.ServiceComponent;
import welsanor.com.root.R;

/**
 * The app's long-running service while a user is signed in. RootApplication starts and binds it;
 * from Android O it runs in the foreground, its notification showing the device registration
 * state (DeviceRegistration: 0 not registered, 1 registered, 2 in progress) with the app's icons
 * getNotRegisteredIcon(), getRegisteredIcon() and getRegisteringIcon(). STOP_ACTION makes it leave the foreground and stop.
 */
public abstract class RootService extends Service {
    public static final String STOP_ACTION = "org.linphone.RootService.STOP_ACTION";
    private static final String CHANNEL_ID = "root_service";
    private static final int NOTIFICATION_ID = 1;
    private static final String REGISTRATION_BROADCAST = "com.welsanor.frsiplibrary.network.RegisterDevice.REGISTER_DEVICE_STATUS_BROADCAST";
    private static final String REGISTRATION_STATE = "com.welsanor.frsiplibrary.network.RegisterDevice.is.registered";

    private final Binder binder = new Binder();
    private boolean foreground;
    private int registrationState;

    private final BroadcastReceiver registrationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            registrationState = intent.getIntExtra(REGISTRATION_STATE, 0);
            if (foreground) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, buildNotification());
            }
        }
    };

    public class Binder extends android.os.Binder {
        public RootService getService() {
            return RootService.this;
        }
    }

    /**
     * Starts a service, or from Android O, where a background app may not start one, schedules
     * its job service (which starts it) when there is one.
     */
    public static void start(Context context, Class<? extends Service> serviceClass, Class<? extends Service> jobServiceClass) {
        if (jobServiceClass != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ComponentName job = new ComponentName(context, jobServiceClass);
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.schedule(new JobInfo.Builder(job.getClassName().hashCode(), job).setOverrideDeadline(0).build());
        } else {
            context.startService(new Intent(Intent.ACTION_MAIN).setClass(context, serviceClass));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registrationState = PreferenceManager.getDefaultSharedPreferences(this).getInt(REGISTRATION_STATE, 0);
        BroadcastSender.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter(REGISTRATION_BROADCAST));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && STOP_ACTION.equals(intent.getAction())) {
            Logger.info("RootService stopping");
            stopForeground(true);
            foreground = false;
            stopSelf();
            return START_NOT_STICKY;
        }
        // A service started with startForegroundService must call startForeground at once.
        if (!foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.root_service_channel_name), NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            startForeground(NOTIFICATION_ID, buildNotification());
            foreground = true;
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        BroadcastSender.getInstance(this).unregisterReceiver(registrationReceiver);
        super.onDestroy();
    }

    /** True while the service runs in the foreground. */
    public boolean isBusy() {
        return foreground;
    }

    private android.app.Notification buildNotification() {
        int icon = registrationState == 1 ? getRegisteredIcon() : registrationState == 2 ? getRegisteringIcon() : getNotRegisteredIcon();
        int text = registrationState == 1 ? R.string.root_service_registered
                : registrationState == 2 ? R.string.root_service_registering : R.string.root_service_not_registered;
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, getNotificationActivityClass()), flags);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(text))
                .setContentIntent(open)
                .setOngoing(true)
                .build();
    }

    /** The app's own service class. */
    public abstract Class<? extends RootService> getServiceClass();

    /** Notification icon: registered. */
    public abstract int getRegisteredIcon();

    /** Notification icon: registration in progress. */
    public abstract int getRegisteringIcon();

    /** Notification icon: not registered. */
    public abstract int getNotRegisteredIcon();

    /** The screen the notification opens. */
    public abstract Class<? extends Activity> getNotificationActivityClass();

    public abstract ServiceComponent createServiceComponent();
}
