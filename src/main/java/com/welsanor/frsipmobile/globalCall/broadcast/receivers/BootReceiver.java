package com.welsanor.frsipmobile.globalCall.broadcast.receivers;

import android.os.Build;

import com.welsanor.chat.services.RootMessagingJobService;
import com.welsanor.chat.services.RootMessagingService;
import com.welsanor.frsipmobile.globalCall.messaging.MessagingJobService;
import com.welsanor.frsipmobile.globalCall.messaging.MessagingService;
import com.welsanor.frsipmobile.globalCall.services.GlobalCallJobService;
import com.welsanor.frsipmobile.globalCall.services.GlobalCallService;

import org.linphone.RootBootReceiver;
import org.linphone.RootJobService;
import org.linphone.RootService;

/**
 * This names the same service classes as GlobalCallApplication. The two lists are kept separately
 * and must stay in agreement.
 */
public class BootReceiver extends RootBootReceiver {

    /**
     * Implement in order to specify the {@link RootService} of your application.
     *
     * @return the RootService Class
     */
    @Override
    public Class<? extends RootService> getServiceClass() {
        return GlobalCallService.class;
    }

    /**
     * Implement in order to specify the {@link RootJobService} of your application.
     *
     * @return the RootJobService Class
     */
    @Override
    public Class<? extends RootJobService> getJobServiceClass() {
        // This returns null below API 26 (O), matching GlobalCallApplication.getJobServiceClass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return GlobalCallJobService.class;
        } else {
            return null;
        }
    }

    /**
     * Implement in order to specify the {@link RootMessagingService} of your application.
     *
     * @return the RootMessagingService Class
     */
    @Override
    public Class<? extends RootMessagingService> getMessagingServiceClass() {
        return MessagingService.class;
    }

    /**
     * Implement in order to specify the {@link RootMessagingJobService} of your application.
     *
     * @return the RootMessagingJobService Class
     */
    @Override
    public Class<? extends RootMessagingJobService> getMessagingJobServiceClass() {
        // The messaging job service uses the same gate, so this returns null below API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return MessagingJobService.class;
        } else {
            return null;
        }
    }
}
