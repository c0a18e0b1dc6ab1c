package com.welsanor.frsipmobile.globalCall.services;

import org.linphone.RootJobService;
import org.linphone.RootService;

/**
 * getServiceClass() must name the same service class as GlobalCallFirebaseMessagingService.getServiceClass.
 */
public final class GlobalCallJobService extends RootJobService {
    @Override
    public Class<? extends RootService> getServiceClass() {
        return GlobalCallService.class;
    }
}
