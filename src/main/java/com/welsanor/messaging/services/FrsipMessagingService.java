package com.welsanor.messaging.services;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import com.welsanor.messaging.network.NetworkConnectivityReceiver;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

import java.util.Collections;
import java.util.List;

import unnamed.AccountKeys;
import unnamed.AppServices;
import unnamed.Logger;
import unnamed.XmppConnection;
import unnamed.XmppConnectionManager;

/**
 * Keeps the account's XMPP connection while it runs and hands the message stanzas received to
 * {@link #onMessages}. The login action carries the account; without it the stored account is
 * used.
 */
public abstract class FrsipMessagingService extends Service {
    public static final String ACTION_LOGIN = "com.welsanor.messaging.services.MessagingService.initialize.login";
    public static final String EXTRA_USERNAME = "com.welsanor.messaging.services.MessagingService.username";
    public static final String EXTRA_PASSWORD = "com.welsanor.messaging.services.MessagingService.password";
    public static final String EXTRA_ADDRESS = "com.welsanor.messaging.services.MessagingService.address";
    static final int JOB_ID = 0x6d5367;
    private final NetworkConnectivityReceiver networkReceiver = new NetworkConnectivityReceiver();

    /**
     * From Android O on (with a job class) a job starts the service, since apps in the background
     * may not start services; before, the service is started directly.
     */
    public static void start(Context context, Class<? extends Service> serviceClass, Class<? extends Service> jobClass) {
        if (jobClass != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, jobClass))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setOverrideDeadline(0).build());
        } else {
            context.startService(new Intent(context, serviceClass));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppServices.getInstance().setMessagingService(this);
        XmppConnection.getInstance(this).setMessageListener(stanza -> onMessages(Collections.singletonList((Message) stanza)));
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_LOGIN.equals(intent.getAction())) {
            XmppConnection.getInstance(this).setCredentials(intent.getStringExtra(EXTRA_USERNAME),
                    intent.getStringExtra(EXTRA_PASSWORD), intent.getStringExtra(EXTRA_ADDRESS));
        } else {
            XmppConnection.getInstance(this).setCredentials(AccountKeys.getUsername(this), AccountKeys.getPassword(this),
                    AccountKeys.getAddress(this));
        }
        XmppConnectionManager.getInstance(this).connect();
        return START_STICKY;
    }

    /** The connection made for the account, also while it is down (NetworkConnectivityReceiver reconnects it); null before. */
    public XMPPConnection getConnection() {
        return XmppConnection.getInstance(this).getMadeConnection();
    }

    /** Handles message stanzas as they arrive (on Smack's thread). */
    protected abstract void onMessages(List<Message> messages);

    /** Closes the connection and leaves the session. */
    public void release() {
        Logger.info("Messaging service released");
        XmppConnection.getInstance(this).disconnect(XmppConnection.ConnectionState.Disconnected);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        release();
        if (AppServices.getInstance().getMessagingService() == this) AppServices.getInstance().setMessagingService(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
