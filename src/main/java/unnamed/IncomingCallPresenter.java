/*
 * Drives the incoming-call screen for one call. start fills the view with the caller's name and
 * number from CallHelper and adds this as a LinphoneManager listener, and stop removes it. accept
 * and decline stop listening before they act, and if the call ends while still ringing,
 * onCallStateChanged reports it as declined.
 */
package unnamed;

import android.content.Context;

import com.welsanor.call.CallHelper;
import com.welsanor.call.CallUtils;
import com.welsanor.call.LinphoneManager;
import com.welsanor.call.listeners.CallStateListener;
import com.welsanor.frsiplibrary.applications.FrsipApplication;

import org.linphone.core.Call;
import org.linphone.core.Core;

/** Shows the ringing call and answers or declines it; a call the caller gives up counts as declined. */
public class IncomingCallPresenter implements CallPresenter, CallStateListener {
    public final Context context;
    public final IncomingCallView view;
    public final Core core;
    public final Call call;
    public final boolean videoEnabled;
    public final IncomingCallListener listener;

    public IncomingCallPresenter(Context context, IncomingCallView view, Core core, Call call, boolean videoEnabled, IncomingCallListener listener) {
        this.context = context;
        this.view = view;
        this.core = core;
        this.call = call;
        this.videoEnabled = videoEnabled;
        this.listener = listener;
    }

    @Override
    public void start() {
        FrsipApplication app = (FrsipApplication) context.getApplicationContext();
        view.showIncomingCall(CallHelper.getDisplayName(app, call), CallHelper.getNumber(app, call), videoEnabled);
        LinphoneManager.addListener(this);
    }

    @Override
    public void stop() {
        LinphoneManager.removeListener(this);
    }

    @Override
    public void accept() {
        // Removing the listener first keeps the state changes this accept causes from reaching
        // onCallStateChanged.
        stop();
        if (videoEnabled) CallUtils.setVideoEnabled(call, true);
        call.accept();
        listener.onCallAccepted(call);
    }

    @Override
    public void decline() {
        stop();
        // Without the earlier stop, the end that terminate causes could report the decline a
        // second time through onCallStateChanged.
        call.terminate();
        listener.onCallDeclined(call);
    }

    @Override
    public void onCallStateChanged(Call changed, Call.State state, String message) {
        // The call is matched by reference to this presenter's call, so changes to other calls are
        // ignored.
        if (changed == call && CallHelper.isEnded(call)) {
            stop();
            listener.onCallDeclined(call);
        }
    }
}
