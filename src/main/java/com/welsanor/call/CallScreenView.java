package com.welsanor.call;

/** The call screen as its presenter drives it. */
public interface CallScreenView {
    void showCallInfo(String name, String number);

    /** A phase of the call (a string resource): calling, connecting, ended. */
    void showCallState(int textResId);

    /** The call is connected: the timer counts from base (elapsedRealtime clock). */
    void showCallTimer(long base);

    void showOnHold(boolean onHold);

    void showSpeaker(boolean speakerOn);
}
