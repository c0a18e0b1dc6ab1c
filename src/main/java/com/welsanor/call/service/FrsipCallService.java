/*
 * Runs as a foreground service for as long as the core holds calls. onCreate sets the static
 * instance, initializes LinphoneManager, registers for call state changes and goes to the
 * foreground. The notification text depends on whether an active call is already connected. Each
 * start command may place an outgoing call. After that, and after every call state change,
 * stopIfIdle stops the service once the core reports no calls. onDestroy unregisters and clears
 * the instance, so getInstance returns null again.
 */
package com.welsanor.call.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.welsanor.call.CallHelper;
import com.welsanor.call.CallUtils;
import com.welsanor.call.FrsipCallScreenActivity;
import com.welsanor.call.LinphoneManager;
import com.welsanor.call.R;
import com.welsanor.call.listeners.CallStateListener;
import com.welsanor.frsiplibrary.applications.FrsipApplication;

import org.linphone.core.Call;
import org.linphone.core.Core;

import unnamed.PermissionUtils;

/**
 * Foreground service that keeps the app alive while calls last. OUTGOING_CALL places a call to the
 * number (at SERVER when given) and, unless BACKGROUND, opens the app's call screen on a device with
 * telephony (without, the main screen opens it as the call starts). It stops when the core has no
 * call left.
 */
public abstract class FrsipCallService extends Service implements CallStateListener {
    public static final String OUTGOING_CALL = "com.welsanor.call.service.FrsipCallService.OUTGOING_CALL";
    public static final String OUTGOING_CALL_NUMBER = "com.welsanor.call.service.FrsipCallService.OUTGOING_CALL_NUMBER";
    public static final String IS_VIDEO_CALL = "com.welsanor.call.service.FrsipCallService.IS_VIDEO_CALL";
    public static final String DISPLAY_NAME = "com.welsanor.call.service.FrsipCallService.DISPLAY_NAME";
    public static final String BACKGROUND = "com.welsanor.call.service.FrsipCallService.BACKGROUND";
    public static final String SERVER = "com.welsanor.call.service.FrsipCallService.SERVER";
    private static final String CHANNEL_ID = "com.welsanor.call.service.FrsipCallService.CHANNEL";
    /**
     * Shared by startForeground and updateNotification, so every update replaces the one ongoing
     * notification.
     */
    private static final int NOTIFICATION_ID = 1001;

    private static FrsipCallService instance;

    /** The running service, null when none runs. */
    public static FrsipCallService getInstance() {
        return instance;
    }

    /** The app's call screen. */
    public abstract Class<? extends FrsipCallScreenActivity> getCallScreenActivityClass();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LinphoneManager.initialize(this);
        LinphoneManager.addListener(this);
        // Notification channels exist only from API 26. IMPORTANCE_LOW shows the notification
        // without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.calls_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // a call answered before the service started is already going on
        Core core = LinphoneManager.getCore();
        // Connected if any active call passes CallHelper.isConnected. With no core the text falls
        // back to the connecting one.
        boolean connected = core != null && CallUtils.getActiveCalls(core).stream().anyMatch(CallHelper::isConnected);
        startForeground(NOTIFICATION_ID, buildNotification(getString(connected ? R.string.call_in_progress : R.string.notification_connecting)));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && OUTGOING_CALL.equals(intent.getAction())) {
            placeCall(intent.getStringExtra(OUTGOING_CALL_NUMBER), intent.getStringExtra(SERVER), intent.getStringExtra(DISPLAY_NAME),
                    intent.getBooleanExtra(IS_VIDEO_CALL, false), intent.getBooleanExtra(BACKGROUND, false));
        }
        // This runs after every command, so a start without OUTGOING_CALL, or an invite that
        // failed, does not leave an idle service running.
        stopIfIdle();
        // If the process is killed the system does not restart the service on its own; a new call
        // needs a new start command.
        return START_NOT_STICKY;
    }

    private void placeCall(String number, String server, String name, boolean video, boolean background) {
        Core core = LinphoneManager.getCore();
        // A bare number gets the server appended: number 200 with SERVER S becomes 200@S. A number
        // that already holds @ or starts with sip: is invited unchanged, and so is any number when
        // SERVER is null.
        String url = server == null || number.contains("@") || number.startsWith("sip:") ? number : number + "@" + server;
        Call call = core.invite(url);
        // A null result means the core did not start the call. The user sees a short toast and no
        // screen opens.
        if (call == null) {
            Toast.makeText(this, R.string.call_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (name != null && !name.isEmpty()) call.getRemoteAddress().setDisplayName(name);
        if (video) CallUtils.setVideoEnabled(call, true);
        // The call screen opens only for a foreground request on a device with telephony. NEW_TASK
        // is needed because a service has no task of its own.
        if (!background && PermissionUtils.isPhoneFeatureOn(this)) {
            startActivity(new Intent(this, getCallScreenActivityClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(FrsipCallScreenActivity.VIDEO_ENABLED, video));
        }
    }

    @Override
    public void onCallStateChanged(Call call, Call.State state, String message) {
        // Any state change, including a call ending, may leave the core empty, so the idle check
        // runs on each one.
        stopIfIdle();
    }

    private void stopIfIdle() {
        Core core = LinphoneManager.getCore();
        // A missing core counts as idle.
        if (core == null || core.getCallsNb() == 0) stopSelf();
    }

    /** Shows text (the call's phase) in the ongoing-call notification. */
    public void updateNotification(String text) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, buildNotification(text));
    }

    private android.app.Notification buildNotification(String text) {
        Intent open = new Intent(this, getCallScreenActivityClass());
        // Tapping the notification opens the call screen. FLAG_IMMUTABLE keeps holders of the
        // pending intent from changing it, and request code 0 with the same intent makes every
        // notification reuse one pending intent.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(((FrsipApplication) getApplication()).getSmallIconResId())
                .setContentTitle(getString(R.string.call_in_progress)).setContentText(text).setOngoing(true)
                .setContentIntent(android.app.PendingIntent.getActivity(this, 0, open, android.app.PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps a destroyed service from getting more call state callbacks.
        LinphoneManager.removeListener(this);
        instance = null;
        // true also removes the ongoing notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it is only started.
        return null;
    }
}
