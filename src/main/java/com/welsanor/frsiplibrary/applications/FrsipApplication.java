package com.welsanor.frsiplibrary.applications;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.welsanor.frsiplibrary.R;

import dagger.android.support.DaggerApplication;

import unnamed.ApiRequestQueue;
import unnamed.AppServices;
import unnamed.BroadcastSender;
import unnamed.Logger;
import unnamed.ServiceFailoverManager;

/**
 * Base of the app: the build's switches and classes (given by the subclasses), the
 * foreground/background events of the process, and the automatic sign-out that any part of the
 * app may ask for with {@link #AUTOMATIC_SIGN_OUT_BROADCAST}.
 */
public abstract class FrsipApplication extends DaggerApplication {
    public static final String AUTOMATIC_SIGN_OUT_BROADCAST = "com.welsanor.frsiplibrary.application.frsipapplication.AUTOMATIC_SIGN_OUT_BROADCAST";
    /** Port of the push-to-talk service on a server. */
    public static final int PTT_PORT = 12124;
    /** XMPP client port of the servers. */
    public static final String XMPP_PORT = "5222";

    private static FrsipApplication instance;

    public interface ImageLoadListener {
        void onSuccess();

        void onError();
    }

    public interface PushRegistrationListener {
        void onSuccess(String token);

        void onError(int statusCode, String response);
    }

    private final BroadcastReceiver signOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("Automatic sign out requested");
            if (isLoggedIn()) automaticSignOut();
        }
    };

    public static FrsipApplication getInstance() {
        return instance;
    }

    /** URL of the push-to-talk service on the host (of the backup server when serverId is set). */
    public static String getPttUrl(String host, String serverId) {
        return "https://" + host + ":" + PTT_PORT + (serverId == null || serverId.isEmpty() ? "" : "/" + serverId);
    }

    /** The XMPP port; every server, backup servers too, listens on the same one. */
    public static String getXmppPort(String serverId) {
        return XMPP_PORT;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_START) onAppForegrounded();
            else if (event == Lifecycle.Event.ON_STOP) onAppBackgrounded();
        });
        IntentFilter filter = new IntentFilter(AUTOMATIC_SIGN_OUT_BROADCAST);
        BroadcastSender.getInstance(this).registerReceiver(signOutReceiver, filter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(signOutReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below 13 a receiver is exported, so senders must hold the app's own signature permission.
            registerReceiver(signOutReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    public void onAppForegrounded() {
        Logger.info("App foregrounded");
    }

    public void onAppBackgrounded() {
        Logger.info("App backgrounded");
    }

    /** Starts the push (notification) service when the build uses push. */
    public void initBackgroundServices() {
        if (isPushEnabled()) startService(new Intent(this, getNotificationServiceClass()));
    }

    /** Hook to reload account state; the base keeps none. */
    public void refresh() {
    }

    /** Ends the session: pending backend requests are cancelled and the messaging session dropped. */
    public void signOut(boolean userSignOut) {
        ApiRequestQueue.getInstance(this).clear();
        AppServices.reset(this);
    }

    /** The user must sign in again: the app starts at the login screen next time. */
    public void requireLogin() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(getString(R.string.pref_autostart_key), false).apply();
    }

    /** The screen a notification opens. */
    public Class<? extends Activity> getLaunchActivityClass() {
        return getMainActivityClass();
    }

    public void showContactInfo(Activity activity, String imId) {
        if (imId != null) openContact(activity, imId);
    }

    public void openContactDetail(Activity activity, String imId) {
        openContact(activity, imId);
    }

    public abstract Class<? extends Activity> getMainActivityClass();

    public abstract Class<? extends Activity> getLoginActivityClass();

    public abstract Class<? extends Activity> getContactChooserActivityClass();

    public abstract Class<? extends Service> getNotificationServiceClass();

    public abstract String getUserAgent();

    public abstract String getFileProviderAuthority();

    public abstract int getSmallIconResId();

    public abstract int getLargeIconResId();

    public abstract boolean isCrashReportingEnabled();

    public abstract boolean isPushEnabled();

    public abstract boolean isLoggingEnabled();

    public abstract boolean isRemoteLogEnabled();

    public abstract boolean isTlsEnabled();

    public abstract boolean isSipOverTcpEnabled();

    public abstract boolean isVideoEnabledByDefault();

    public abstract boolean isEchoCancellerEnabled();

    public abstract boolean isAutoAnswerEnabled();

    public abstract boolean isCallRecordingEnabled();

    public abstract boolean isLegacyMode();

    public abstract boolean isDialerEnabled();

    public abstract boolean isLoggedIn();

    public abstract void startServices2();

    public abstract void automaticSignOut();

    public abstract void openContact(Context context, String imId);

    public abstract void requestPushRegistration(String token, PushRegistrationListener listener);

    public abstract void loadImage(ImageView targetView, String string, boolean rounded, int placeholder, ImageLoadListener listener);

    public abstract void loadImageWithSize(ImageView targetView, String string, boolean rounded, int placeholder, int sizeDp, ImageLoadListener listener);

    public abstract void loadImageDefault(ImageView targetView, String string, boolean rounded, int placeholder);

    public abstract void loadImageSized(ImageView targetView, String string, boolean rounded, int placeholder, int sizeDp);

    /** The failover monitor of the servers' services, the event service (ED) among them. */
    public ServiceFailoverManager getEventDispatcherCompat() {
        return ServiceFailoverManager.getManager();
    }
}
