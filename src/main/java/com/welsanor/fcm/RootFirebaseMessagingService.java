package com.welsanor.fcm;

import android.app.Service;
import android.content.Intent;

import com.welsanor.frsiplibrary.fcm.FrsipFirebaseMessagingService;
import com.welsanor.pushtotalk.services.PushToTalkService;

import org.linphone.RootJobService;
import org.linphone.RootService;

import unnamed.DeviceUtils;
import unnamed.Logger;
import unnamed.MessageHandler;
import unnamed.PermissionUtils;

/**
 * A push message wakes the app's services so they reconnect and take what waits for them: the
 * root service, the messaging service when messaging is on, push-to-talk when it is enabled. The
 * subclass names the app's service classes.
 */
public abstract class RootFirebaseMessagingService extends FrsipFirebaseMessagingService {

    @Override
    public MessageHandler getMessageHandler() {
        return data -> {
            Logger.info("FCM data: " + data);
            RootService.start(this, getServiceClass(), getJobServiceClass());
            if (DeviceUtils.isMessagingEnabled(this)) {
                RootService.start(this, getMessagingServiceClass(), getMessagingJobServiceClass());
            }
            if (PermissionUtils.isPushToTalkEnabled(this)) {
                startService(new Intent(this, getPushToTalkServiceClass()));
            }
        };
    }

    /** Null below Android O. */
    public abstract Class<? extends Service> getMessagingJobServiceClass();

    public abstract Class<? extends Service> getMessagingServiceClass();

    public abstract Class<? extends PushToTalkService> getPushToTalkServiceClass();

    /** Null below Android O. */
    public abstract Class<? extends RootJobService> getJobServiceClass();

    public abstract Class<? extends RootService> getServiceClass();
}
