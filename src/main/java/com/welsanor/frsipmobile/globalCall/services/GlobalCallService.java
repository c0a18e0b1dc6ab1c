package com.welsanor.frsipmobile.globalCall.services;

import com.welsanor.frsipmobile.globalCall.activities.MainActivity;

import org.linphone.RootMainActivity;
import org.linphone.RootService;

import unnamed.GlobalCallServiceComponent;
import unnamed.ServiceComponent;

/**
 * GlobalCallJobService.getServiceClass() and getServiceClass() both return this class; keep them in step if it is renamed.
 */
public class GlobalCallService extends RootService {

    @Override
    public Class<? extends RootService> getServiceClass() {
        return GlobalCallService.class;
    }

    @Override
    public int getRegisteredIcon() {
        return 2131232151;
    }

    @Override
    public int getRegisteringIcon() {
        return 2131232150;
    }

    @Override
    public int getNotRegisteredIcon() {
        return 2131232149;
    }

    @Override
    public Class<? extends RootMainActivity> getNotificationActivityClass() {
        return MainActivity.class;
    }

    /**
     * Builds a new component on each call, using the application context rather than the service.
     */
    @Override
    public ServiceComponent createServiceComponent() {
        return new GlobalCallServiceComponent(getApplicationContext());
    }
}
