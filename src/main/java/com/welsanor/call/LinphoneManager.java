package com.welsanor.call;

import android.content.Context;
import android.content.Intent;

import com.welsanor.call.listeners.CallStateListener;
import com.welsanor.call.listeners.RegistrationStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.CoreListener;
import org.linphone.core.Factory;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;

import unnamed.AccountMode;
import unnamed.CallLogEntry;
import unnamed.CallLogRepository;
import unnamed.Logger2;

/**
 * Owner of the SIP core: creates it through Factory, passes its events to the app's call and
 * registration listeners, opens the call screen for an incoming call and writes each ended call
 * into the call history.
 */
public final class LinphoneManager {
    private static LinphoneManager instance;
    private static final List<RegistrationStateListener> registrationListeners = new CopyOnWriteArrayList<>();
    private static final List<CallStateListener> callListeners = new CopyOnWriteArrayList<>();

    private final Context context;
    private final Core core;
    private RegistrationState registrationState = RegistrationState.None;

    private final CoreListener coreListener = new CoreListener() {
        @Override
        public void onRegistrationStateChanged(Core core, ProxyConfig config, RegistrationState state, String message) {
            registrationState = state;
            for (RegistrationStateListener listener : registrationListeners) listener.onRegistrationStateChanged(config, state);
        }

        @Override
        public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
            Logger2.debug("Call state " + state + ": " + message);
            for (CallStateListener listener : callListeners) listener.onCallStateChanged(call, state, message);
            if (state == Call.State.IncomingReceived) {
                showCallScreen(true, false);
            } else if (state == Call.State.Released) {
                String owner = CallLogEntry.getLogSource(context, AccountMode.isDirectMode());
                CallLogRepository.INSTANCE.add(context, CallLogEntry.fromCall(call, owner));
            }
        }
    };

    private LinphoneManager(Context context) {
        this.context = context;
        core = Factory.instance().createCore(null, null, context);
        core.addListener(coreListener);
    }

    /** Creates the manager and its core once; later calls return the same one. */
    public static synchronized LinphoneManager initialize(Context context) {
        if (instance == null) instance = new LinphoneManager(context.getApplicationContext());
        return instance;
    }

    /** Drops the core when no call runs; the call service keeps it while calls last. */
    public static synchronized void destroy(Context context) {
        if (instance == null || instance.core.getCallsNb() > 0) return;
        instance.core.removeListener(instance.coreListener);
        instance.core.stop();
        instance = null;
    }

    public static LinphoneManager getInstance() {
        return instance;
    }

    public static LinphoneManager getManager() {
        return instance;
    }

    public static Core getCore() {
        return instance == null ? null : instance.core;
    }

    public static Core getCoreIfAvailable() {
        return getCore();
    }

    public static Core getCoreOrNull() {
        return getCore();
    }

    public static void addListener(RegistrationStateListener listener) {
        registrationListeners.add(listener);
    }

    public static void removeListener(RegistrationStateListener listener) {
        registrationListeners.remove(listener);
    }

    public static void addListener(CallStateListener listener) {
        callListeners.add(listener);
    }

    public static void removeListener(CallStateListener listener) {
        callListeners.remove(listener);
    }

    public RegistrationState getRegistrationState() {
        return registrationState;
    }

    /**
     * Adds and registers the account username@server with its password as the core's auth info;
     * the registration listeners hear how it went. Null when no address can be made of it.
     */
    public ProxyConfig addAccount(String username, String password, String server, boolean register) {
        ProxyConfig config = core.createProxyConfig();
        config.setIdentityAddress(Factory.instance().createAddress("sip:" + username + "@" + server));
        if (config.getIdentityAddress() == null) return null;
        config.setServerAddr("sip:" + server);
        core.addAuthInfo(Factory.instance().createAuthInfo(username, null, password, null, null, server));
        if (register) core.addProxyConfig(config);
        return config;
    }

    /** Unregisters and removes every account. */
    public void clearAccounts() {
        core.clearProxyConfig();
    }

    /** Opens the app's call screen (CallManager's) for the current call. */
    public void showCallScreen(boolean incoming, boolean video) {
        Class<?> screen = CallManager.getInstance().getCallScreenClass();
        if (screen == null) return;
        Intent intent = new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(FrsipCallScreenActivity.INCOMING, incoming);
        intent.putExtra(FrsipCallScreenActivity.VIDEO_ENABLED, video);
        context.startActivity(intent);
    }

    /** The user has turned the system's auto-rotate off (false while no core runs). */
    public static boolean isOrientationLocked() {
        return instance != null && android.provider.Settings.System.getInt(instance.context.getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 1) == 0;
    }
}
