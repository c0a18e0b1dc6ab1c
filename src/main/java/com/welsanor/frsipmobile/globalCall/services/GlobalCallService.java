package com.welsanor.frsipmobile.globalCall.services;

import com.welsanor.frsipmobile.globalCall.activities.MainActivity;

import org.linphone.RootMainActivity;
import org.linphone.RootService;

import unnamed.GlobalCallServiceComponent;
import unnamed.ServiceComponent;

/**
 * GlobalCallJobService.b() and t() both return this class; keep them in step if it is renamed.
 */
public class GlobalCallService extends RootService {

    @Override
    public Class<? extends RootService> t() {
        return GlobalCallService.class;
    }

    @Override
    public int u() {
        return 2131232151;
    }

    @Override
    public int v() {
        return 2131232150;
    }

    @Override
    public int w() {
        return 2131232149;
    }

    @Override
    public Class<? extends RootMainActivity> x() {
        return MainActivity.class;
    }

    /**
     * Builds a new component on each call, using the application context rather than the service.
     */
    @Override
    public ServiceComponent z() {
        return new GlobalCallServiceComponent(getApplicationContext());
    }
}
