package com.welsanor.frsiplibrary.utilities.failover;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.FailOverServer;
import unnamed.Logger2;

/**
 * Checks one service on a list of servers, in list order, at once and then every
 * {@link ServiceMonitor#INTERVAL_SECONDS}; each check reports the first server that answers (its
 * index in the list). A check that finds none reports nothing.
 */
public class MultipleServiceMonitor {
    public interface Listener {
        void onResult(FailOverServer failOverServer);
    }

    private final List<String> urls = new ArrayList<>();
    private final List<String> hosts = new ArrayList<>();
    private final List<Integer> ports = new ArrayList<>();
    private final Listener listener;
    private final String name;
    private ScheduledExecutorService executor;

    /** One server a URL ("https://host:port/serverId"). */
    public MultipleServiceMonitor(Context context, List<String> urls, Listener listener, String name) {
        for (String url : urls) {
            Uri uri = Uri.parse(url);
            this.urls.add(url);
            hosts.add(uri.getHost());
            ports.add(uri.getPort() != -1 ? uri.getPort() : 443);
        }
        this.listener = listener;
        this.name = name;
    }

    /** One server a port on the same host. */
    public MultipleServiceMonitor(Context context, String host, List<Integer> ports, Listener listener, String name) {
        String hostName = ServiceMonitor.hostName(host);
        for (Integer port : ports) {
            urls.add(hostName + ":" + port);
            hosts.add(hostName);
            this.ports.add(port);
        }
        this.listener = listener;
        this.name = name;
    }

    public synchronized void start() {
        if (executor != null) return;
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(this::check, 0, ServiceMonitor.INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (executor != null) executor.shutdownNow();
        executor = null;
    }

    void check() {
        for (int i = 0; i < hosts.size(); i++) {
            if (ServiceMonitor.isReachable(hosts.get(i), ports.get(i))) {
                Logger2.log(name + ": server " + i + " (" + urls.get(i) + ") answers");
                listener.onResult(new FailOverServer(i, urls.get(i), ports.get(i), true));
                return;
            }
        }
        Logger2.log(name + ": no server answers");
    }
}
