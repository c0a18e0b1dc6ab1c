package com.welsanor.call;

import org.linphone.core.Call;

/** Presenter of a call in progress on the call screen. */
public interface CallScreenPresenter {
    /** Told when the presenter's call has ended. */
    interface CallListener {
        void onCallEnded(Call call);
    }

    void start();

    void stop();

    void hangUp();

    void toggleHold();

    void toggleSpeaker();
}
