package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Keeps the app's notification service running while it is enabled: the service that carries
 * incoming events for a signed-in device the server has no push registration for. init names the
 * service, setEnabled switches it on or off (kept across starts), check starts it when enabled.
 */
public final class ServiceChecker {
    public static final ServiceChecker INSTANCE = new ServiceChecker();
    public static final ServiceChecker instance = INSTANCE;
    static final String ENABLED = "com.welsanor.service.checker.enabled";

    private Context context;
    private Class<? extends Service> serviceClass;

    private ServiceChecker() {
    }

    public void init(Context context, Class<? extends Service> serviceClass) {
        this.context = context.getApplicationContext();
        this.serviceClass = serviceClass;
    }

    public void setEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(ENABLED, enabled).apply();
        Logger.info("ServiceChecker enabled: " + enabled);
        if (enabled) check();
        else if (serviceClass != null) context.stopService(new Intent(context, serviceClass));
    }

    /** The notification service carries the app's events (it is named and enabled). */
    public boolean isServiceAvailable(Context context) {
        return serviceClass != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ENABLED, false);
    }

    /** Starts the notification service when it is enabled; starting a running one does nothing. */
    public static void check() {
        Context context = INSTANCE.context;
        if (context == null || !INSTANCE.isServiceAvailable(context)) return;
        try {
            context.startService(new Intent(context, INSTANCE.serviceClass));
        } catch (IllegalStateException e) {
            Logger.warn("ServiceChecker could not start the service: " + e);
        }
    }
}
