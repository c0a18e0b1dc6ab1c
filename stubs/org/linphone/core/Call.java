// Stand-in for the SIP SDK's org.linphone.core.Call (no registry serves the SDK): one call held by
// the Core, moving through its states and telling the Core's listeners. No audio or video runs.
package org.linphone.core;

public class Call {
    public enum State {
        Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, OutgoingEarlyMedia,
        Connected, StreamsRunning, Paused, Error, End, Released
    }

    public enum Dir {
        Outgoing, Incoming
    }

    public enum Status {
        Success, Aborted, Missed, Declined
    }

    private final Core core;
    private final CallLog callLog;
    private State state = State.Idle;
    private CallParams currentParams = new CallParams(false);
    private long connectedAt;
    Conference conference;

    Call(Core core, Dir dir, Address from, Address to) {
        this.core = core;
        this.callLog = new CallLog(dir, from, to);
    }

    public State getState() {
        return state;
    }

    public CallLog getCallLog() {
        return callLog;
    }

    public Address getRemoteAddress() {
        return callLog.getDir() == Dir.Outgoing ? callLog.getToAddress() : callLog.getFromAddress();
    }

    public CallParams getCurrentParams() {
        return currentParams;
    }

    public Conference getConference() {
        return conference;
    }

    /** Seconds since the call connected; after it ended, the length it had. */
    public int getDuration() {
        if (connectedAt == 0 || state == State.End || state == State.Released) return callLog.duration;
        return (int) ((System.currentTimeMillis() - connectedAt) / 1000);
    }

    /** Answers an incoming call; a call already running is paused, as when a new call is made. */
    public void accept() {
        if (state != State.IncomingReceived) return;
        core.pauseRunningCalls();
        connect();
    }

    public void pause() {
        if (state == State.StreamsRunning) setState(State.Paused, "Call paused");
    }

    /** Resumes a paused call; any other running call outside the conference is paused first. */
    public void resume() {
        if (state != State.Paused) return;
        core.pauseRunningCalls();
        setState(State.StreamsRunning, "Call resumed");
    }

    public void update(CallParams params) {
        currentParams = new CallParams(params.isVideoEnabled());
        currentParams.setAudioEnabled(params.isAudioEnabled());
        if (state == State.StreamsRunning) setState(State.StreamsRunning, "Call updated");
    }

    public void terminate() {
        core.endCall(this, false);
    }

    /** No network: there is no remote side for the INFO to reach, so it goes nowhere. */
    public void sendInfoMessage(InfoMessage info) {
    }

    void connect() {
        connectedAt = System.currentTimeMillis();
        setState(State.Connected, "Connected");
        if (state == State.Connected) setState(State.StreamsRunning, "Streams running");
    }

    /** The log's status: Success if it connected, else an incoming call is Declined here or Missed by the remote side's end. */
    Status finish(boolean byRemote) {
        callLog.status = connectedAt != 0 ? Status.Success : callLog.getDir() == Dir.Outgoing ? Status.Aborted
                : byRemote ? Status.Missed : Status.Declined;
        callLog.duration = connectedAt == 0 ? 0 : (int) ((System.currentTimeMillis() - connectedAt) / 1000);
        return callLog.status;
    }

    void setState(State newState, String message) {
        state = newState;
        core.fireCallState(this, newState, message);
    }
}
