/*
 * Tracks whether the host's services are reachable, as one shared instance created by getOrCreate.
 * startMonitoring runs only when a backup host is configured. It builds a ServiceMonitor for HTTPS
 * and CALL, and for ED, PTT and IM when account checks allow, starts each one and seeds its entry
 * in availabilityMap. Every monitor reports through a MonitorListener into onAvailabilityResult,
 * which records per-service changes and broadcasts when the overall available flag changes.
 * stopMonitoring stops all monitors, so a repeated startMonitoring is ignored until stopMonitoring
 * has run.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;

import com.welsanor.frsiplibrary.applications.FrsipApplication;
import com.welsanor.frsiplibrary.utilities.failover.ServiceMonitor;

import java.util.HashMap;

public final class ServiceAvailabilityManager {
    /**
     * Set by getOrCreate or setInstance. peekInstance reads it without creating one.
     */
    public static ServiceAvailabilityManager instance;
    public static final Companion Companion = new Companion(null);
    /**
     * Last known state per service, holding entries only for services whose monitors were started.
     * A result for a service with no entry is ignored, because null matches neither comparison in
     * onAvailabilityResult.
     */
    public final HashMap<ServiceType, Boolean> availabilityMap = new HashMap<>();
    /**
     * Overall flag, starting at true. A broadcast is sent only when this flag changes value.
     */
    public boolean available = true;
    /**
     * Blocks a second startMonitoring. It is set only after a backup host is found and cleared by
     * stopMonitoring.
     */
    public boolean monitoring;
    public ServiceMonitor httpsMonitor;
    public ServiceMonitor callMonitor;
    public ServiceMonitor edMonitor;
    public ServiceMonitor pttMonitor;
    public ServiceMonitor imMonitor;

    /**
     * One listener per monitor. It carries the service type so each callback is recorded under the
     * right map entry.
     */
    public final class MonitorListener implements ServiceMonitor.Listener {
        public final Context context;
        public final ServiceType service;

        public MonitorListener(Context context, ServiceType service) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(service, "service");
            this.context = context;
            this.service = service;
        }

        @Override
        public void onUnavailable() {
            ServiceAvailabilityManager.dispatchResult(ServiceAvailabilityManager.this, this.context, this.service, false);
        }

        @Override
        public void onAvailable() {
            ServiceAvailabilityManager.dispatchResult(ServiceAvailabilityManager.this, this.context, this.service, true);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Creates the instance on the first call and returns the same one afterwards.
         */
        public final ServiceAvailabilityManager getOrCreate() {
            if (ServiceAvailabilityManager.instance == null) {
                ServiceAvailabilityManager.instance = new ServiceAvailabilityManager();
            }
            ServiceAvailabilityManager serviceAvailabilityManager = ServiceAvailabilityManager.instance;
            Intrinsics.checkNotNull(serviceAvailabilityManager);
            return serviceAvailabilityManager;
        }
    }

    public enum ServiceType {
        HTTPS,
        CALL,
        ED,
        PTT,
        IM
    }

    public static final ServiceAvailabilityManager peekInstance() {
        return instance;
    }

    public static final void setInstance(ServiceAvailabilityManager serviceAvailabilityManager) {
        instance = serviceAvailabilityManager;
    }

    /**
     * Static bridge the inner listener uses to reach onAvailabilityResult on the enclosing
     * instance.
     */
    public static final void dispatchResult(ServiceAvailabilityManager serviceAvailabilityManager, Context context, ServiceType serviceType, boolean isAvailable) {
        serviceAvailabilityManager.onAvailabilityResult(context, serviceType, isAvailable);
    }

    public static final ServiceAvailabilityManager getInstance() {
        return Companion.getOrCreate();
    }

    public final void onAvailabilityResult(Context context, ServiceType serviceType, boolean isAvailable) {
        Logger.log("Received result from " + serviceType + ". Current availability = " + this.availabilityMap.get(serviceType) + ", new availability " + isAvailable);
        // A result counts only when it flips that service's stored value, so repeats are ignored.
        // Example: with HTTPS and CALL stored true and available true, HTTPS reporting false sets
        // HTTPS to false and broadcasts false. CALL then reporting false changes the map but sends
        // nothing. CALL later reporting true sets available to true and broadcasts true.
        if (isAvailable && Intrinsics.areEqual(this.availabilityMap.get(serviceType), Boolean.FALSE) || (!isAvailable && Intrinsics.areEqual(this.availabilityMap.get(serviceType), Boolean.TRUE))) {
            this.availabilityMap.put(serviceType, Boolean.valueOf(isAvailable));
            if (this.available != isAvailable) {
                Logger.log("Sending availability " + isAvailable + " to all CAS services");
                this.available = isAvailable;
                Intent intent = new Intent("BROADCAST_AVAILABILITY_UPDATE");
                intent.putExtra("EXTRA_AVAILABILITY", isAvailable);
                // Receivers get the action BROADCAST_AVAILABILITY_UPDATE with the new flag in
                // EXTRA_AVAILABILITY.
                BroadcastSender.getInstance(context).send(intent);
            }
        }
    }

    public final void startMonitoring(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (this.monitoring) {
            Logger.log("Already monitoring CAS services");
            return;
        }
        String backupHost = AccountKeys.getBackupHost(context);
        Intrinsics.checkNotNullExpressionValue(backupHost, "getBackupHost(context)");
        // Without a backup host, monitoring stays false, so a later call checks again.
        if (backupHost.length() > 0) {
            Logger.log("Started monitoring");
            this.monitoring = true;
            String host = AccountKeys.getHost(context);
            int port = AccountKeys.getPort(context);
            if (port == -1) {
                // A stored port of -1 is replaced by 443 for the HTTPS monitor.
                port = 443;
            }
            Intrinsics.checkNotNullExpressionValue(host, "host");
            ServiceType serviceType = ServiceType.HTTPS;
            this.httpsMonitor = new ServiceMonitor(context, host, port, new MonitorListener(context, serviceType));
            ServiceType serviceType2 = ServiceType.CALL;
            this.callMonitor = new ServiceMonitor(context, host, 5061, new MonitorListener(context, serviceType2));
            // Restricted accounts get only the HTTPS and CALL monitors. PTT and IM each also need
            // their own feature check to pass.
            if (!AccountKeys.isRestricted(context)) {
                ServiceType serviceType3 = ServiceType.ED;
                this.edMonitor = new ServiceMonitor(context, host, 12122, new MonitorListener(context, serviceType3));
                if (PermissionUtils.isPttEnabled(context)) {
                    ServiceType serviceType4 = ServiceType.PTT;
                    this.pttMonitor = new ServiceMonitor(context, host, 12124, new MonitorListener(context, serviceType4));
                }
                if (DeviceUtils.isMessagingEnabled(context)) {
                    String xmppPort = FrsipApplication.getXmppPort("");
                    Intrinsics.checkNotNullExpressionValue(xmppPort, "getXmppPort(\"\")");
                    // The IM port is read as text from the application setting. Non-numeric text
                    // throws NumberFormatException before any monitor is started.
                    int parseInt = Integer.parseInt(xmppPort);
                    ServiceType serviceType5 = ServiceType.IM;
                    this.imMonitor = new ServiceMonitor(context, host, parseInt, new MonitorListener(context, serviceType5));
                }
            }
            // Monitors start only after all of them are built. Each started service is marked
            // with the current overall flag, so the first result that can change anything differs from it.
            Boolean initialAvailability = Boolean.valueOf(this.available);
            ServiceMonitor serviceMonitor = this.httpsMonitor;
            // Kotlin lateinit check. Both required monitors are assigned earlier in this branch.
            if (serviceMonitor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("httpsMonitor");
                serviceMonitor = null;
            }
            serviceMonitor.start();
            this.availabilityMap.put(serviceType, initialAvailability);
            ServiceMonitor serviceMonitor2 = this.callMonitor;
            if (serviceMonitor2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("callMonitor");
                serviceMonitor2 = null;
            }
            serviceMonitor2.start();
            this.availabilityMap.put(serviceType2, initialAvailability);
            ServiceMonitor serviceMonitor3 = this.edMonitor;
            if (serviceMonitor3 != null) {
                serviceMonitor3.start();
                this.availabilityMap.put(ServiceType.ED, initialAvailability);
            }
            ServiceMonitor serviceMonitor4 = this.pttMonitor;
            if (serviceMonitor4 != null) {
                serviceMonitor4.start();
                this.availabilityMap.put(ServiceType.PTT, initialAvailability);
            }
            ServiceMonitor serviceMonitor5 = this.imMonitor;
            if (serviceMonitor5 != null) {
                serviceMonitor5.start();
                this.availabilityMap.put(ServiceType.IM, initialAvailability);
                return;
            }
            return;
        }
        Logger.log("No backup host. Ignoring");
    }

    public final void stopMonitoring() {
        if (this.monitoring) {
            Logger.log("Stopped monitoring");
            ServiceMonitor serviceMonitor = this.httpsMonitor;
            // monitoring is true only after startMonitoring built the HTTPS and CALL monitors, so
            // these checks pass here.
            if (serviceMonitor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("httpsMonitor");
                serviceMonitor = null;
            }
            serviceMonitor.stop();
            ServiceMonitor serviceMonitor2 = this.callMonitor;
            if (serviceMonitor2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("callMonitor");
                serviceMonitor2 = null;
            }
            serviceMonitor2.stop();
            ServiceMonitor serviceMonitor3 = this.edMonitor;
            if (serviceMonitor3 != null) {
                serviceMonitor3.stop();
            }
            ServiceMonitor serviceMonitor4 = this.pttMonitor;
            if (serviceMonitor4 != null) {
                serviceMonitor4.stop();
            }
            ServiceMonitor serviceMonitor5 = this.imMonitor;
            if (serviceMonitor5 != null) {
                serviceMonitor5.stop();
            }
            // availabilityMap and available keep their values. startMonitoring re-marks started
            // services with the current value of available.
            this.edMonitor = null;
            // The optional monitors are cleared so a later start recreates only those its checks
            // allow. The HTTPS and CALL monitors are reassigned on every start.
            this.pttMonitor = null;
            this.imMonitor = null;
            this.monitoring = false;
        }
    }
}
