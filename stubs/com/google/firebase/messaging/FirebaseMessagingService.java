// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (no registry serves Firebase):
// the service the app registers for the action MESSAGING_EVENT; a start intent of that action is
// handed to onMessageReceived, one of NEW_TOKEN to onNewToken. deliver and deliverNewToken are
// stand-in only: they start the registered subclass the way the push service would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if (intent != null && NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Stand-in only: sends a message with this data to the app's registered subclass; false when none is registered. */
    public static boolean deliver(Context context, Map<String, String> data) {
        Intent intent = new Intent(MESSAGING_EVENT);
        for (Map.Entry<String, String> entry : data.entrySet()) intent.putExtra(entry.getKey(), entry.getValue());
        return start(context, intent);
    }

    /** Stand-in only: hands the app's registered subclass a new token. */
    public static boolean deliverNewToken(Context context, String token) {
        return start(context, new Intent(NEW_TOKEN).putExtra("token", token));
    }

    private static boolean start(Context context, Intent intent) {
        List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(new Intent(MESSAGING_EVENT).setPackage(context.getPackageName()), 0);
        if (services.isEmpty()) return false;
        intent.setClassName(context, services.get(0).serviceInfo.name);
        return context.startService(intent) != null;
    }
}
