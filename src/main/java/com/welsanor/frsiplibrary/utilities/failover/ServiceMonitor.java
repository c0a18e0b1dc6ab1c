package com.welsanor.frsiplibrary.utilities.failover;

import android.content.Context;
import android.net.Uri;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.Logger;
import unnamed.SocketConfigFactory;

/**
 * Checks one service of a server by opening a TCP connection to host:port, at once and then every
 * {@link #INTERVAL_SECONDS}, and tells the listener the outcome of each check (on its own thread).
 */
public class ServiceMonitor {
    public static final int INTERVAL_SECONDS = 30;
    public static final int CONNECT_TIMEOUT_MS = 5000;

    public interface Listener {
        void onAvailable();

        void onUnavailable();
    }

    private final String host;
    private final int port;
    private final Listener listener;
    private ScheduledExecutorService executor;

    /** host may be a bare name or a URL ("http://127.0.0.1:8080"): its host name is used. */
    public ServiceMonitor(Context context, String host, int port, Listener listener) {
        this.host = hostName(host);
        this.port = port;
        this.listener = listener;
    }

    public static String hostName(String host) {
        String name = Uri.parse(host.contains("://") ? host : "https://" + host).getHost();
        return name != null ? name : host;
    }

    /** True when a TCP connection to host:port opens within the timeout. */
    public static boolean isReachable(String host, int port) {
        try (Socket socket = SocketConfigFactory.getInstance().createSocket()) {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized void start() {
        if (executor != null) return;
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(() -> {
            boolean reachable = isReachable(host, port);
            Logger.debug("ServiceMonitor %s:%d reachable %s", host, port, reachable);
            if (reachable) listener.onAvailable();
            else listener.onUnavailable();
        }, 0, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (executor != null) executor.shutdownNow();
        executor = null;
    }
}
