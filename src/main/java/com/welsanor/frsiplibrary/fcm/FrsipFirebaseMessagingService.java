package com.welsanor.frsiplibrary.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

import unnamed.DeviceUtils;
import unnamed.DeviceRegistration;
import unnamed.FirebaseHelper;
import unnamed.Logger;
import unnamed.MessageHandler;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Abstract service used to receive Firebase messages
 *
 * @see FirebaseMessagingService on how this class is instantiated
 */
public abstract class FrsipFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Logger.log("FCM received!");
        // While autostart is disabled, messages are dropped rather than queued. Each accepted
        // message gets the handler returned by getMessageHandler at that moment.
        if (DeviceUtils.isAutostartEnabled(getBaseContext())) {
            MessageHandler handler = getMessageHandler();
            handler.handleMessage(remoteMessage.getData());
        }
    }

    /**
     * Method used to provide the {@link MessageHandler} used to handle messages
     *
     * @return new instance of {@link MessageHandler}
     */
    public abstract MessageHandler getMessageHandler();

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.log("token received");
        Logger.log("token from onNewToken = " + token);
        FirebaseHelper.Companion helper = FirebaseHelper.Companion;

        //Prevent updating FCM token if current token is same as new token
        if (token.equals(helper.getStoredToken(getBaseContext()))) {
            Logger.log("New token is the same as before. Won't do anything. current token = " + helper.getStoredToken(getBaseContext()));
        } else {
            // With autostart disabled, the new token is neither stored nor sent. A later call
            // therefore still compares against the old stored token.
            if (DeviceUtils.isAutostartEnabled(getApplicationContext())) {
                Logger.log("Resetting firebase helper for the new token");
                // The registration state is reset before the new token is stored and sent.
                DeviceRegistration.saveRegistrationState(getBaseContext(), 0, true);
                helper.storeToken(getBaseContext(), token);
                helper.sendTokenToServer(getBaseContext());
            }
        }
    }
}
