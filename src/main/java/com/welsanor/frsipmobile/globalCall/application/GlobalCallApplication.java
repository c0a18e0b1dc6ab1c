package com.welsanor.frsipmobile.globalCall.application;

import android.app.Activity;
import android.app.Service;
import android.os.Build;

import com.welsanor.call.FrsipCallScreenActivity;
import com.welsanor.call.service.FrsipCallService;
import com.welsanor.frsipmobile.globalCall.activities.CallScreenActivity;
import com.welsanor.frsipmobile.globalCall.activities.MainActivity;
import com.welsanor.frsipmobile.globalCall.call.CallService;
import com.welsanor.frsipmobile.globalCall.login.LoginActivity;
import com.welsanor.frsipmobile.globalCall.messaging.MessagingJobService;
import com.welsanor.frsipmobile.globalCall.messaging.MessagingService;
import com.welsanor.frsipmobile.globalCall.provider.GlobalCallFileProvider;
import com.welsanor.frsipmobile.globalCall.services.GlobalCallJobService;
import com.welsanor.frsipmobile.globalCall.services.GlobalCallService;
import com.welsanor.messaging.services.FrsipMessagingJobService;
import com.welsanor.messaging.services.FrsipMessagingService;
import com.welsanor.messaging.v2.message.list.MessageListActivity;
import com.welsanor.push.GlobalMessagingService;

import org.linphone.RootApplication;
import org.linphone.RootJobService;
import org.linphone.RootService;
import org.linphone.setup.RootLoginActivity;

import unnamed.DeviceQuirks;
import welsanor.com.root.R;

/**
 * Central configuration for the app. Of the feature switches below, only logging returns true. The
 * classes named here are repeated in BootReceiver, CallService and the activities, so a
 * replacement class must be named in each place.
 */
public class GlobalCallApplication extends RootApplication {

    /**
     * Implement in order to specify the Main activity of your application
     *
     * @return the root class you want to start your application with
     */
    @Override
    public Class<? extends Activity> getMainActivityClass() {
        return MainActivity.class;
    }

    /**
     * Implement in order to specify the {@link RootLoginActivity} class to be used on your application
     */
    @Override
    public Class<? extends RootLoginActivity> getLoginActivityClass() {
        return LoginActivity.class;
    }

    /**
     * Implement in order to provide the User-Agent to be used in your application
     */
    @Override
    public String getUserAgent() {
        // Use ClientTag for certain devices - set "frSIP-Mobile" for all others
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && DeviceQuirks.requiresClientTag()) {
            // The quirk check sits last in the && chain, so DeviceQuirks.requiresClientTag() is
            // only called on API 21 (LOLLIPOP) through API 29 (Q) inclusive. A device on API 30,
            // for example, always gets plain "frSIP-Mobile", whatever the device.
            return "frSIP-Mobile/DVC-3.2.0";
        }
        // This is the value for every API level outside 21 to 29, and for devices where the quirk
        // check is false.
        return "frSIP-Mobile";
    }

    /**
     * Implement in order to specify if the application should send crash reports
     */
    @Override
    public boolean isCrashReportingEnabled() {
        return false;
    }

    /**
     * Implement in order to specify if the application should support push notifications
     */
    @Override
    public boolean isPushEnabled() {
        return false;
    }

    /**
     * Implement in order to specify if the application should enable logging
     */
    @Override
    public boolean isLoggingEnabled() {
        return true;
    }

    /**
     * Implement in order to specify if the application should send remote logs
     */
    @Override
    public boolean isRemoteLogEnabled() {
        return false;
    }

    /**
     * Implement in order to specify if the application should support tls/ssl connections
     */
    @Override
    public boolean isTlsEnabled() {
        return false;
    }

    /**
     * Implement in order to specify if the application should support sip over tcp
     */
    @Override
    public boolean isSipOverTcpEnabled() {
        return false;
    }

    /**
     * Implement in order to specify if the application should support starting calls with video when available
     */
    @Override
    public boolean isVideoEnabledByDefault() {
        return false;
    }

    /**
     * Implement in order to specify if the application should support echo cancellation when available
     */
    @Override
    public boolean isEchoCancellerEnabled() {
        return false;
    }

    /**
     * Implement in order to specify if the application should automatically answer incoming calls
     */
    @Override
    public boolean isAutoAnswerEnabled() {
        return false;
    }

    /**
     * Implement in order to specify if the application should support call recording
     */
    @Override
    public boolean isCallRecordingEnabled() {
        return false;
    }

    /**
     * Implement in order to specify if the application should use legacy mode to connect to a proxy
     */
    @Override
    public boolean isLegacyMode() {
        return false;
    }

    /**
     * Implement in order to specify the {@link com.welsanor.call.FrsipCallScreenActivity} of your application.
     *
     * @return the CallScreenActivity Class
     */
    @Override
    public Class<? extends FrsipCallScreenActivity> getCallScreenActivityClass() {
        return CallScreenActivity.class;
    }

    /**
     * Implement in order to specify whether the application should show the dialer after successful login
     */
    @Override
    public boolean isDialerEnabled() {
        return false;
    }

    /**
     * Implement in order to specify the {@link com.welsanor.call.service.FrsipCallService} of your application.
     *
     * @return the CallService Class
     */
    @Override
    public Class<? extends FrsipCallService> getCallServiceClass() {
        // This is the same CallService that CallScreenActivity and MoreCallsActivity return.
        return CallService.class;
    }

    /**
     * Implement in order to specify the {@link MessageListActivity} of your application.
     *
     * @return the MessageListActivity Class
     */
    @Override
    public Class<? extends MessageListActivity> getMessageListActivityClass() {
        return MessageListActivity.class;
    }

    /**
     * Implement in order to specify the {@link android.app.Service} class of your application.
     *
     * @return the NotificationServiceClass Class
     */
    @Override
    public Class<? extends Service> getNotificationServiceClass() {
        return GlobalMessagingService.class;
    }

    /**
     * Implement in order to specify the root service class of your application.
     *
     * @return the RootService Class
     */
    @Override
    public Class<? extends RootService> getRootServiceClass() {
        return GlobalCallService.class;
    }

    /**
     * Implement in order to specify the small icon resource
     */
    @Override
    public int getSmallIconResId() {
        return R.drawable.ic_notification;
    }

    /**
     * Implement in order to specify the MessageingService of your application.
     *
     * @return the MessageingService Class
     */
    @Override
    public Class<? extends FrsipMessagingService> getMessagingServiceClass() {
        return MessagingService.class;
    }

    /**
     * Implement in order to specify the file provider authority of your application
     */
    @Override
    public String getFileProviderAuthority() {
        // The authority is the provider class's package name, currently
        // "com.welsanor.frsipmobile.globalCall.provider". Moving the class to another package
        // changes this string, and it must match the authority declared for the provider in the
        // manifest.
        return GlobalCallFileProvider.class.getPackage().getName();
    }

    /**
     * Implement in order to specify the large icon resource
     */
    @Override
    public int getLargeIconResId() {
        // This is the same drawable id as getSmallIconResId, so change both together if the icons
        // should stay identical.
        return R.drawable.ic_notification;
    }

    /**
     * Implement in order to specify the {@link RootJobService} of your application.
     *
     * @return the RootJobService Class
     */
    @Override
    public Class<? extends RootJobService> getJobServiceClass() {
        // A job service class is returned only from API 26 (O). Below that the result is null, and
        // callers must handle it. BootReceiver applies the same gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return GlobalCallJobService.class;
        } else {
            return null;
        }
    }

    /**
     * Implement in order to specify the {@link FrsipMessagingJobService} of your application.
     *
     * @return the FrsipMessagingJobService Class
     */
    @Override
    public Class<? extends FrsipMessagingJobService> getMessagingJobServiceClass() {
        // This uses the same API 26 gate as getJobServiceClass and returns null on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return MessagingJobService.class;
        } else {
            return null;
        }
    }
}
