/*
 * Tells the shared Firebase push handler in RootFirebaseMessagingService which app service classes
 * receive incoming pushes: the messaging service, the push-to-talk service and the main call
 * service, plus job-service counterparts for messaging and calls. Both job-service getters return
 * a class only on Android 8.0 (API 26, O) and newer and null below it, so what the base class gets
 * depends on the device version.
 */
package com.welsanor.frsipmobile.globalCall.fcm;

import android.os.Build;

import com.welsanor.fcm.RootFirebaseMessagingService;
import com.welsanor.frsipmobile.globalCall.messaging.MessagingJobService;
import com.welsanor.frsipmobile.globalCall.messaging.MessagingService;
import com.welsanor.frsipmobile.globalCall.services.GlobalCallJobService;
import com.welsanor.frsipmobile.globalCall.services.GlobalCallService;
import com.welsanor.messaging.services.FrsipMessagingJobService;
import com.welsanor.messaging.services.FrsipMessagingService;
import com.welsanor.pushtotalk.services.PushToTalkService;

import org.linphone.RootJobService;
import org.linphone.RootService;

public final class GlobalCallFirebaseMessagingService extends RootFirebaseMessagingService {

    @Override
    public Class<? extends FrsipMessagingJobService> getMessagingJobServiceClass() {
        // On API 26 and newer, the MessagingJobService returned here in turn names
        // MessagingService as its target, the same class that getMessagingServiceClass returns.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? MessagingJobService.class : null;
    }

    @Override
    public Class<? extends FrsipMessagingService> getMessagingServiceClass() {
        return MessagingService.class;
    }

    @Override
    public Class<? extends PushToTalkService> getPushToTalkServiceClass() {
        return PushToTalkService.class;
    }

    @Override
    public Class<? extends RootJobService> getJobServiceClass() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? GlobalCallJobService.class : null;
    }

    @Override
    public Class<? extends RootService> getServiceClass() {
        // This is the same class that GlobalCallJobService.getServiceClass and
        // GlobalCallService.getServiceClass return.
        return GlobalCallService.class;
    }

}
