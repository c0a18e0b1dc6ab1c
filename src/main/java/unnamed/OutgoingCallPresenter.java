/*
 * Drives the call screen for one call. start shows the caller, turns on video when asked, applies
 * the speaker setting, registers for call state changes and draws the current state; stop
 * unregisters. Each state change of this call redraws the view and the call service's notification
 * text. Once the call has ended, the presenter unregisters itself and tells its CallListener.
 * hangUp and toggleHold act on the call itself, while toggleSpeaker changes the audio route and
 * the view directly.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;

import com.welsanor.call.CallHelper;
import com.welsanor.call.CallScreenPresenter;
import com.welsanor.call.CallScreenView;
import com.welsanor.call.CallUtils;
import com.welsanor.call.LinphoneManager;
import com.welsanor.call.R;
import com.welsanor.call.listeners.CallStateListener;
import com.welsanor.call.service.FrsipCallService;
import com.welsanor.frsiplibrary.applications.FrsipApplication;

import org.linphone.core.Call;
import org.linphone.core.Core;

/**
 * Presenter of a placed or answered call: follows its state on the view and in the call
 * service's notification, and hangs up, holds and switches the speaker.
 */
public class OutgoingCallPresenter implements CallScreenPresenter, CallStateListener {
    public final Context context;
    public final CallScreenView view;
    public final Core core;
    public final Call call;
    /**
     * Not final, because toggleSpeaker flips it. It starts as the value passed to the constructor.
     */
    public boolean speakerEnabled;
    public final boolean videoEnabled;
    public final FrsipCallService service;
    public final CallListener listener;

    public OutgoingCallPresenter(Context context, CallScreenView view, Core core, Call call, boolean speakerEnabled,
                                 boolean videoEnabled, FrsipCallService service, CallListener listener) {
        this.context = context;
        this.view = view;
        this.core = core;
        this.call = call;
        this.speakerEnabled = speakerEnabled;
        this.videoEnabled = videoEnabled;
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void start() {
        FrsipApplication app = (FrsipApplication) context.getApplicationContext();
        view.showCallInfo(CallHelper.getDisplayName(app, call), CallHelper.getNumber(app, call));
        // Video is only ever switched on here, and only when it was asked for and the call's
        // current parameters lack it.
        if (videoEnabled && !call.getCurrentParams().isVideoEnabled()) CallUtils.setVideoEnabled(call, true);
        setSpeaker(speakerEnabled);
        // Registered before the first render, so any change after this point also triggers a
        // redraw. stop must be called to remove the listener.
        LinphoneManager.addListener(this);
        render();
    }

    @Override
    public void stop() {
        LinphoneManager.removeListener(this);
    }

    @Override
    public void onCallStateChanged(Call changed, Call.State state, String message) {
        // Events for other calls are ignored. The comparison is by reference.
        if (changed != call) return;
        render();
        // An ended call unregisters the presenter before the listener hears of it, so the
        // presenter draws nothing after that.
        if (CallHelper.isEnded(call)) {
            stop();
            listener.onCallEnded(call);
        }
    }

    private void render() {
        int status;
        if (CallHelper.isCalling(call)) {
            status = R.string.calling;
        } else if (CallHelper.isConnecting(call)) {
            status = R.string.notification_connecting;
        } else if (CallHelper.isConnected(call)) {
            // The timer's base is the elapsed-realtime moment the call began. getDuration is in
            // seconds, so a 90 s call gives now minus 90 000 ms.
            view.showCallTimer(SystemClock.elapsedRealtime() - call.getDuration() * 1000L);
            view.showOnHold(CallUtils.isOnHold(call));
            status = CallUtils.isOnHold(call) ? R.string.call_on_hold : R.string.call_in_progress;
            showInNotification(status);
            // A connected call shows the timer and hold state in place of the state text, so
            // showCallState is skipped for it.
            return;
        } else {
            status = R.string.call_ended;
        }
        view.showCallState(status);
        showInNotification(status);
    }

    /** The service given, or the one running now: an answered call's service starts after its presenter is made. */
    private void showInNotification(int status) {
        FrsipCallService running = service != null ? service : FrsipCallService.getInstance();
        if (running != null) running.updateNotification(context.getString(status));
    }

    @Override
    public void hangUp() {
        call.terminate();
    }

    @Override
    public void toggleHold() {
        // Asks for the opposite of the current hold state. The view is not touched here; render
        // shows the hold state when the next change of this call arrives.
        CallController.INSTANCE.hold(call, !CallUtils.isOnHold(call));
    }

    @Override
    public void toggleSpeaker() {
        setSpeaker(!speakerEnabled);
    }

    /**
     * Keeps the field, the audio route and the view's speaker button in step.
     */
    private void setSpeaker(boolean on) {
        speakerEnabled = on;
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(on);
        view.showSpeaker(on);
    }
}
