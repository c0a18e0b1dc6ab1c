/*
 * Names MessagingService as the service this job service works with;
 * GlobalCallFirebaseMessagingService returns this class only on API 26 and newer.
 */
package com.welsanor.frsipmobile.globalCall.messaging;

import com.welsanor.chat.services.RootMessagingJobService;
import com.welsanor.messaging.services.FrsipMessagingService;

public final class MessagingJobService extends RootMessagingJobService {
    @Override
    public Class<? extends FrsipMessagingService> getMessagingServiceClass() {
        return MessagingService.class;
    }
}
