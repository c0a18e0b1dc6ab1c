// Stand-in for the SIP and media SDK's org.linphone.core.Core (no registry serves the SDK): keeps
// accounts (proxy configs), calls, the local conference and the call history in memory and tells
// the registered listeners of every change. There is no network, audio or video: an account with
// an identity always registers, an outgoing call is answered at once, media settings are only kept.
package org.linphone.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Core {
    private final List<CoreListener> listeners = new ArrayList<>();
    private final List<ProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<AuthInfo> authInfos = new ArrayList<>();
    private ProxyConfig defaultProxyConfig;
    private final List<Call> calls = new ArrayList<>();
    private final LinkedList<CallLog> callLogs = new LinkedList<>();
    private int missedCallsCount;
    private Conference conference;
    private final List<PayloadType> payloadTypes = Arrays.asList(new PayloadType("PCMU", 8000, 1),
            new PayloadType("PCMA", 8000, 1), new PayloadType("opus", 48000, 2),
            new PayloadType("VP8", 90000, 0), new PayloadType("H264", 90000, 0));
    private float preferredFramerate;
    private String preferredVideoDefinition;
    private int uploadBandwidth;
    private int downloadBandwidth;
    private int deviceRotation;

    Core() {
    }

    public void addListener(CoreListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CoreListener listener) {
        listeners.remove(listener);
    }

    /** Ends the calls and unregisters every account; the core is not used again. */
    public void stop() {
        terminateAllCalls();
        clearProxyConfig();
    }

    // ---- accounts

    public ProxyConfig createProxyConfig() {
        return new ProxyConfig();
    }

    /** Adds and registers the account (the outcome is posted to the main thread); the first one added becomes the default. Without an identity it fails. */
    public void addProxyConfig(ProxyConfig config) {
        proxyConfigs.add(config);
        if (defaultProxyConfig == null) defaultProxyConfig = config;
        setRegistrationState(config, RegistrationState.Progress, "Registration in progress");
        // the outcome comes later, on the main thread, as the SDK's iterate() reports it
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (!proxyConfigs.contains(config)) return;
            if (config.getIdentityAddress() == null) {
                setRegistrationState(config, RegistrationState.Failed, "No identity address");
            } else {
                setRegistrationState(config, RegistrationState.Ok, "Registration successful");
            }
        });
    }

    /** Keeps the credentials (the stand-in registers without checking them). */
    public void addAuthInfo(AuthInfo info) {
        authInfos.add(info);
    }

    /** The credentials kept for username (and sipDomain, when given); realm is not kept. */
    public AuthInfo findAuthInfo(String realm, String username, String sipDomain) {
        for (AuthInfo info : authInfos) {
            if (info.getUsername().equals(username) && (sipDomain == null || sipDomain.equals(info.getDomain()))) return info;
        }
        return null;
    }

    /** Unregisters and removes every account. */
    public void clearProxyConfig() {
        List<ProxyConfig> removed = new ArrayList<>(proxyConfigs);
        proxyConfigs.clear();
        defaultProxyConfig = null;
        for (ProxyConfig config : removed) setRegistrationState(config, RegistrationState.Cleared, "Unregistration done");
    }

    public ProxyConfig getDefaultProxyConfig() {
        return defaultProxyConfig;
    }

    private void setRegistrationState(ProxyConfig config, RegistrationState state, String message) {
        config.state = state;
        for (CoreListener l : new ArrayList<>(listeners)) l.onRegistrationStateChanged(this, config, state, message);
    }

    // ---- calls

    /**
     * Calls a SIP URI, user@domain, or a bare number at the default account's domain; null when no
     * address can be made of it. The call goes OutgoingInit, OutgoingProgress, OutgoingRinging,
     * Connected, StreamsRunning (the remote side answers at once); a running call is paused first.
     */
    public Call invite(String url) {
        Address account = defaultProxyConfig != null ? defaultProxyConfig.getIdentityAddress() : null;
        String uri = url.startsWith("sip:") || url.startsWith("sips:") ? url
                : url.contains("@") ? "sip:" + url
                : account != null ? "sip:" + url + "@" + account.getDomain() : null;
        Address to = Address.parse(uri);
        if (to == null) return null;
        pauseRunningCalls();
        Call call = new Call(this, Call.Dir.Outgoing, localAddress(), to);
        calls.add(call);
        call.setState(Call.State.OutgoingInit, "Starting outgoing call");
        if (calls.contains(call)) call.setState(Call.State.OutgoingProgress, "Outgoing call in progress");
        if (calls.contains(call)) call.setState(Call.State.OutgoingRinging, "Remote ringing");
        if (calls.contains(call)) call.connect();
        return call;
    }

    /**
     * STAND-IN ONLY, not part of the SDK: the entry point a test or the start uses to raise an
     * incoming call from fromAddress (a SIP URI), as the network would. The call is IncomingReceived
     * and the listeners are told; null when fromAddress is not a SIP URI.
     */
    public Call simulateIncomingCall(String fromAddress) {
        Address from = Address.parse(fromAddress);
        if (from == null) return null;
        Call call = new Call(this, Call.Dir.Incoming, from, localAddress());
        calls.add(call);
        call.setState(Call.State.IncomingReceived, "Incoming call");
        return call;
    }

    /**
     * STAND-IN ONLY, not part of the SDK: the remote side ends the call, as the network would tell
     * it; a ringing incoming call is then Missed (one ended here with terminate is Declined).
     */
    public void simulateRemoteHangUp(Call call) {
        endCall(call, true);
    }

    private Address localAddress() {
        return defaultProxyConfig != null && defaultProxyConfig.getIdentityAddress() != null
                ? defaultProxyConfig.getIdentityAddress() : Address.parse("sip:anonymous@localhost");
    }

    void pauseRunningCalls() {
        for (Call call : new ArrayList<>(calls)) {
            if (call.conference == null) call.pause();
        }
    }

    /**
     * Ends the call (here, or byRemote): it leaves the calls and the conference, its log (Success if
     * it connected, else Aborted if outgoing, Missed if incoming and ended byRemote, else Declined)
     * goes first in the history, then End and Released.
     */
    void endCall(Call call, boolean byRemote) {
        if (!calls.remove(call)) return;
        if (call.conference != null) leave(call);
        if (call.finish(byRemote) == Call.Status.Missed) missedCallsCount++;
        callLogs.addFirst(call.getCallLog());
        call.setState(Call.State.End, "Call ended");
        call.setState(Call.State.Released, "Call released");
    }

    public void terminateAllCalls() {
        for (Call call : new ArrayList<>(calls)) call.terminate();
    }

    public Call[] getCalls() {
        return calls.toArray(new Call[0]);
    }

    public int getCallsNb() {
        return calls.size();
    }

    public CallParams createCallParams(Call call) {
        CallParams params = new CallParams(call != null && call.getCurrentParams().isVideoEnabled());
        if (call != null) params.setAudioEnabled(call.getCurrentParams().isAudioEnabled());
        return params;
    }

    public InfoMessage createInfoMessage() {
        return new InfoMessage();
    }

    // ---- history

    /** Newest first. */
    public CallLog[] getCallLogs() {
        return callLogs.toArray(new CallLog[0]);
    }

    public void clearCallLogs() {
        callLogs.clear();
    }

    public int getMissedCallsCount() {
        return missedCallsCount;
    }

    public void resetMissedCallsCount() {
        missedCallsCount = 0;
    }

    // ---- conference

    public ConferenceParams createConferenceParams(Conference conference) {
        return new ConferenceParams(conference != null && conference.params.videoEnabled);
    }

    /** Starts the local conference, or returns the one already running. */
    public Conference createConferenceWithParams(ConferenceParams params) {
        if (conference == null) conference = new Conference(params);
        return conference;
    }

    public Conference getConference() {
        return conference;
    }

    /** Merges the call into the conference (started if needed); a paused call is resumed. */
    public void addToConference(Call call) {
        Conference conf = createConferenceWithParams(createConferenceParams(null));
        if (call.conference == conf) return;
        conf.calls.add(call);
        call.conference = conf;
        call.resume();
    }

    /** Takes the call out of the conference and pauses it. */
    public void removeFromConference(Call call) {
        if (call.conference == null) return;
        leave(call);
        call.pause();
    }

    /** The number of calls in the conference. */
    public int getConferenceSize() {
        return conference == null ? 0 : conference.calls.size();
    }

    /** The local side leaves: every call still in the conference leaves it and is paused. */
    public void leaveConference() {
        if (conference == null) return;
        for (Call call : new ArrayList<>(conference.calls)) removeFromConference(call);
    }

    private void leave(Call call) {
        call.conference.calls.remove(call);
        if (call.conference.calls.isEmpty()) conference = null;
        call.conference = null;
    }

    // ---- media settings: kept only

    /** The codec with this MIME type (any case); -1 for rate or channels matches any. */
    public PayloadType getPayloadType(String type, int rate, int channels) {
        for (PayloadType pt : payloadTypes) {
            if (pt.mimeType.equalsIgnoreCase(type) && (rate == -1 || rate == pt.clockRate) && (channels == -1 || channels == pt.channels)) {
                return pt;
            }
        }
        return null;
    }

    public void setPreferredFramerate(float fps) {
        this.preferredFramerate = fps;
    }

    public void setPreferredVideoDefinitionByName(String name) {
        this.preferredVideoDefinition = name;
    }

    public void setUploadBandwidth(int bandwidth) {
        this.uploadBandwidth = bandwidth;
    }

    public void setDownloadBandwidth(int bandwidth) {
        this.downloadBandwidth = bandwidth;
    }

    public void setDeviceRotation(int rotation) {
        this.deviceRotation = rotation;
    }

    void fireCallState(Call call, Call.State state, String message) {
        for (CoreListener l : new ArrayList<>(listeners)) l.onCallStateChanged(this, call, state, message);
    }
}
