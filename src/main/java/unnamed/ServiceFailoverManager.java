/*
 * A lazily created singleton that starts one MultipleServiceMonitor per backed-up service and
 * funnels their results into a single LiveData. startMonitoring builds one URL or XMPP port per
 * backup server ID, always creates the ED monitor, creates PTT and IM monitors only when those
 * features are enabled, and seeds lastResults. Each monitor's ServiceFailoverListener sends its
 * results through dispatchResult to handleResult. handleResult ignores a result whose index
 * matches that service's previous one, and posts only when the index differs from the last one
 * posted, so several services reporting the same switch produce one post. stopMonitoring stops
 * whichever monitors exist, and Callbacks lets one observer follow the posts.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.welsanor.frsiplibrary.applications.FrsipApplication;
import com.welsanor.frsiplibrary.utilities.failover.MultipleServiceMonitor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton that monitors the PBX services (ED, PTT, IM) of the backup servers. As soon as one
 * service switches server, the new server is posted to [availability] for all services.
 *
 * @property edMonitor Monitors the ED service
 * @property ptMonitor Monitors the PTT service
 * @property imMonitor Monitors the IM service
 */
public final class ServiceFailoverManager {
    /**
     * Set whenever monitoring is true, so the uninitialized-property checks in start and stop do
     * not fire.
     */
    public MultipleServiceMonitor edMonitor;
    /**
     * Null unless PTT was enabled when startMonitoring ran.
     */
    public MultipleServiceMonitor ptMonitor;
    public MultipleServiceMonitor imMonitor;

    /**
     * Turns a second start into a no-op, and makes stopMonitoring a no-op before any start.
     */
    public boolean monitoring;

    /**
     * Filled by the first Companion.getInstance call.
     */
    public static ServiceFailoverManager instance;
    public static final Companion Companion = new Companion(null);

    /**
     * Results that change the overall index are posted here (postValue).
     */
    public final MutableLiveData<FailOverServer> availability = new MutableLiveData();
    /**
     * Last posted server. It starts as a default FailOverServer, so a first result with that
     * default's index is not posted.
     */
    public FailOverServer currentAvailability = new FailOverServer(0, null, 0, false, 15, null);
    /**
     * Last accepted result per service; handleResult compares each new index against it.
     */
    public final HashMap<ServiceType, FailOverServer> lastResults = new HashMap();

    /**
     * Enum for all PBX services
     */
    public enum ServiceType {
        ED,
        PTT,
        IM,
        ;

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static final ServiceType[] all() {
            return new ServiceType[]{ED, PTT, IM};
        }
    }

    /**
     * Forwards the results of a [MultipleServiceMonitor.Listener] to all LAS services according to the following:
     * * If one service (ED, PTT, IM) switches, all LAS services should switch and reload
     * * Make sure the results should cause a switch or not
     *
     * @param serviceType The service that notified of a switch
     * @param result The result built from a switch by a [MultipleServiceMonitor.Listener]
     */
    public final void handleResult(ServiceType serviceType, FailOverServer result) {
        FailOverServer lastAvailability = (FailOverServer) lastResults.get(serviceType);
        // A service with no stored result gets -1, so any other index counts as a change.
        int lastIndex = lastAvailability != null ? lastAvailability.getIndex() : -1;
        Logger2.log("Received result from " + serviceType + ". Current index = " + lastIndex + ", new availability " + result.getIndex());
        // Example: the posted index and the stored ED and PTT results are all 0. ED reports 1, so
        // ED stores 1 and 1 is posted. PTT then reports 1 and stores it, but nothing is posted
        // because the posted index is already 1.
        if (lastIndex != result.getIndex()) {
            lastResults.put(serviceType, result);
            if (currentAvailability.getIndex() != result.getIndex()) {
                Logger2.log("Sending index " + result.getIndex() + " to all LAS services");
                currentAvailability = result;
                // postValue delivers on the main thread and may merge quick successive posts, so
                // observers may see only the latest.
                availability.postValue(result);
            }
        }
    }

    /**
     * Builds the addresses of the backup servers and starts monitoring ED, and PTT and IM when enabled.
     *
     * @param context Context to use for retrieving server info from settings
     */
    public final void startMonitoring(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (monitoring) {
            Logger2.log("Already monitoring CAS services");
            return;
        }
        // Without backup server IDs nothing starts and monitoring stays false.
        if (!BackupServerUtils.hasBackupServers(context)) {
            Logger2.log("No backup server IDs. Ignoring");
            return;
        }
        Logger2.log("Started monitoring");
        monitoring = true;
        String host = BackupServerUtils.getHost(context);
        ArrayList edUrls = new ArrayList();
        ArrayList ptUrls = new ArrayList();
        ArrayList imPorts = new ArrayList();
        Iterable serverIds = BackupServerUtils.getBackupServerIds(context);
        Intrinsics.checkNotNullExpressionValue(serverIds, "getBackupServerIds(context)");
        // The three lists stay parallel: entry i of each belongs to the i-th server ID.
        for (Object item : serverIds) {
            String serverId = (String) item;
            ServerUrlBuilder.Builder builder = ServerUrlBuilder.builder;
            Intrinsics.checkNotNullExpressionValue(host, "host");
            Intrinsics.checkNotNullExpressionValue(serverId, "it");
            edUrls.add(builder.buildUrl(host, serverId));
            ptUrls.add(FrsipApplication.getPttUrl(host, serverId));
            String xmppPort = FrsipApplication.getXmppPort(serverId);
            Intrinsics.checkNotNullExpressionValue(xmppPort, "getXmppPort(it)");
            // A port string that is not a number throws NumberFormatException here.
            imPorts.add(Integer.parseInt(xmppPort));
        }
        ServiceType serviceType = ServiceType.ED;
        ServiceFailoverListener serviceFailoverListener = new ServiceFailoverListener(serviceType);
        String name = serviceType.name();
        this.edMonitor = new MultipleServiceMonitor(context, edUrls, serviceFailoverListener, name);
        if (FeatureFlags.isPttEnabled(context)) {
            ServiceType serviceType2 = ServiceType.PTT;
            ServiceFailoverListener serviceFailoverListener2 = new ServiceFailoverListener(serviceType2);
            String name2 = serviceType2.name();
            this.ptMonitor = new MultipleServiceMonitor(context, ptUrls, serviceFailoverListener2, name2);
        }
        if (DeviceUtils.isMessagingEnabled(context)) {
            Intrinsics.checkNotNullExpressionValue(host, "host");
            ServiceType serviceType3 = ServiceType.IM;
            ServiceFailoverListener serviceFailoverListener3 = new ServiceFailoverListener(serviceType3);
            String name3 = serviceType3.name();
            // IM is monitored through the host and a list of ports rather than through URLs.
            this.imMonitor = new MultipleServiceMonitor(context, host, imPorts, serviceFailoverListener3, name3);
        }
        MultipleServiceMonitor multipleServiceMonitor = this.edMonitor;
        if (multipleServiceMonitor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("edMonitor");
            multipleServiceMonitor = null;
        }
        multipleServiceMonitor.start();
        Unit unit = Unit.INSTANCE;
        // Every service gets a stored default, even one whose monitor was not created, so its
        // first result is compared against that default rather than -1.
        lastResults.put(serviceType, new FailOverServer(0, null, 0, false, 15, null));
        MultipleServiceMonitor multipleServiceMonitor2 = this.ptMonitor;
        if (multipleServiceMonitor2 != null) {
            multipleServiceMonitor2.start();
        }
        lastResults.put(ServiceType.PTT, new FailOverServer(0, null, 0, false, 15, null));
        MultipleServiceMonitor multipleServiceMonitor3 = this.imMonitor;
        if (multipleServiceMonitor3 != null) {
            multipleServiceMonitor3.start();
        }
        lastResults.put(ServiceType.IM, new FailOverServer(0, null, 0, false, 15, null));
    }

    /** Stops all [MultipleServiceMonitor]'s. */
    public final void stopMonitoring() {
        // Only acts while monitoring; the monitors are stopped but kept, and the next start
        // creates new ones for the enabled services.
        if (monitoring) {
            Logger2.log("Stopped monitoring");
            MultipleServiceMonitor multipleServiceMonitor = this.edMonitor;
            if (multipleServiceMonitor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("edMonitor");
                multipleServiceMonitor = null;
            }
            multipleServiceMonitor.stop();
            MultipleServiceMonitor multipleServiceMonitor2 = this.ptMonitor;
            if (multipleServiceMonitor2 != null) {
                multipleServiceMonitor2.stop();
            }
            MultipleServiceMonitor multipleServiceMonitor3 = this.imMonitor;
            if (multipleServiceMonitor3 != null) {
                multipleServiceMonitor3.stop();
            }
            monitoring = false;
        }
    }

    public final MutableLiveData<FailOverServer> getAvailability() {
        return this.availability;
    }

    /**
     * Listener for [MultipleServiceMonitor.Listener] that forwards the results of one service
     * to [handleResult].
     */
    public final class ServiceFailoverListener implements MultipleServiceMonitor.Listener {
        public final ServiceType service;

        public ServiceFailoverListener(ServiceType service) {
            Intrinsics.checkNotNullParameter(service, "service");
            this.service = service;
        }

        @Override
        public void onResult(FailOverServer failOverServer) {
            Intrinsics.checkNotNullParameter(failOverServer, "failOverServer");
            // Tags the result with this listener's service before handing it to the outer
            // manager's handleResult.
            ServiceFailoverManager.dispatchResult(ServiceFailoverManager.this, this.service, failOverServer);
        }
    }

    /**
     * Returns the raw field, which is null until Companion.getInstance has run.
     */
    public static final ServiceFailoverManager getInstance() {
        return instance;
    }

    public static final void dispatchResult(ServiceFailoverManager manager, ServiceType serviceType, FailOverServer result) {
        manager.handleResult(serviceType, result);
    }

    public static final void setInstance(ServiceFailoverManager manager) {
        instance = manager;
    }

    public static final class Companion {
        public Companion() {
            super();
        }

        /**
         * Creates the manager on first use and returns the same one after that.
         */
        public final ServiceFailoverManager getInstance() {
            if (ServiceFailoverManager.getInstance() == null) {
                ServiceFailoverManager.setInstance(new ServiceFailoverManager());
            }
            ServiceFailoverManager manager = ServiceFailoverManager.getInstance();
            Intrinsics.checkNotNull(manager);
            return manager;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Static shortcut to Companion.getInstance, which creates the manager if needed.
     */
    public static final ServiceFailoverManager getManager() {
        return Companion.getInstance();
    }

    /**
     * One per manager; it holds at most one observer registered with observeForever.
     */
    public final Callbacks callbacks = new Callbacks();

    public final Callbacks getCallbacks() {
        return callbacks;
    }

    /** Lets the app follow the server switches posted to availability (one listener; main thread). */
    public final class Callbacks {
        /**
         * Kept so the next onSwitch can remove it.
         */
        private Observer<FailOverServer> switchListener;

        /**
         * The previous listener is removed before the new one is added. observeForever ties it to
         * no lifecycle, so it stays until the next onSwitch replaces it.
         */
        public void onSwitch(Observer<FailOverServer> listener) {
            if (switchListener != null) availability.removeObserver(switchListener);
            switchListener = listener;
            availability.observeForever(listener);
        }
    }
}
