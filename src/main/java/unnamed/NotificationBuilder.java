/*
 * Posts the app's single status notification from a NotificationConfig, which says whether the app
 * is idle (signed out) and which count to show. create wraps the application context. show creates
 * the low-importance channel on Android 8 and later, picks the screen a tap opens, and posts under
 * a fixed id, so each call replaces the previous status notification.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

import welsanor.com.root.R;

/** Builds and shows the app's status notification from a NotificationConfig. */
public final class NotificationBuilder {
    public static final String CHANNEL_ID = "status";
    public static final int NOTIFICATION_ID = 2;

    final Context context;
    final NotificationConfig config;

    NotificationBuilder(Context context, NotificationConfig config) {
        // The application context is kept, and show casts it to FrsipApplication, so the app's
        // Application class must be one.
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public static NotificationBuilder create(Context context, NotificationConfig config) {
        return new NotificationBuilder(context, config);
    }

    public void show() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.status_notification_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        FrsipApplication app = (FrsipApplication) context;
        Intent open = new Intent(context, config.idle ? app.getLoginActivityClass() : app.getLaunchActivityClass());
        PendingIntent intent = PendingIntent.getActivity(context, 0, open, DeviceUtils.withImmutableFlag(0));
        // Posting under NOTIFICATION_ID replaces the earlier status notification. It is ongoing
        // only while signed in, so the signed-out notification can be swiped away.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(app.getSmallIconResId())
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(config.idle ? R.string.status_notification_signed_out : R.string.root_service_registered))
                .setNumber(config.count)
                .setContentIntent(intent)
                .setOngoing(!config.idle)
                .build());
    }
}
