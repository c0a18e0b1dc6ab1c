/*
 * Configures the app's long-running service on top of RootService. It supplies three notification
 * icons for the registered, registering and not-registered states, MainActivity as the
 * notification activity class, and a GlobalCallServiceComponent built from the application
 * context.
 */
package com.welsanor.frsipmobile.globalCall.services;

import com.welsanor.frsipmobile.globalCall.activities.MainActivity;

import org.linphone.RootMainActivity;
import org.linphone.RootService;

import unnamed.GlobalCallServiceComponent;
import unnamed.ServiceComponent;
import welsanor.com.root.R;

/**
 * GlobalCallJobService.getServiceClass() and this class's own getServiceClass() both return this class; keep them in step if it is renamed.
 */
public class GlobalCallService extends RootService {

    @Override
    public Class<? extends RootService> getServiceClass() {
        return GlobalCallService.class;
    }

    @Override
    public int getRegisteredIcon() {
        // Each of the three icon getters maps one registration state to its own drawable, so
        // swapping them would show the wrong state in the notification.
        return R.drawable.ic_notification;
    }

    @Override
    public int getRegisteringIcon() {
        return R.drawable.ic_notification_connecting;
    }

    @Override
    public int getNotRegisteredIcon() {
        return R.drawable.ic_notification_offline;
    }

    @Override
    public Class<? extends RootMainActivity> getNotificationActivityClass() {
        return MainActivity.class;
    }

    @Override
    public ServiceComponent createServiceComponent() {
        // This passes the application context rather than the service itself as the Context; it
        // needs the service to be attached to its base context, which is why it should not be
        // called from a constructor.
        return new GlobalCallServiceComponent(getApplicationContext());
    }
}
