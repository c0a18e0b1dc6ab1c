/*
 * Wraps LocalBroadcastManager so intents sent and receivers registered here stay inside the app
 * process. Each getInstance or from call builds a new wrapper, but
 * LocalBroadcastManager.getInstance returns the process-wide manager, so all wrappers share one
 * set of receivers. send and sendBroadcast are the same call, as are register and
 * registerReceiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** In-app broadcasts: a front over the process' LocalBroadcastManager. */
public final class BroadcastSender {
    private final LocalBroadcastManager manager;

    private BroadcastSender(Context context) {
        // The wrapper keeps only the manager built from the application context, not the Context
        // it was given.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static BroadcastSender getInstance(Context context) {
        return new BroadcastSender(context);
    }

    public static BroadcastSender from(Context context) {
        return getInstance(context);
    }

    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    public boolean send(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }
}
