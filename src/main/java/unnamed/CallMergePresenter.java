/*
 * Drives the call-merge screen: it keeps the list of current calls from the linphone Core, hands
 * it to the view, and turns view actions, which arrive as indexes into that list, into hold,
 * resume, terminate and merge operations. The server-side conference setting decides both which
 * calls are listed and how a merge is done. When it is on, calls are merged by sending SIP INFO
 * messages and resuming both calls; otherwise they are merged by building a local Core conference.
 * Index-based actions read the list as last loaded, so refreshCalls must run after state changes
 * for the indexes to match the view.
 */
package unnamed;

import android.content.Context;

import com.welsanor.call.CallHelper;
import com.welsanor.call.CallUtils;

import java.util.Arrays;
import java.util.List;

import org.linphone.core.Call;
import org.linphone.core.ConferenceParams;
import org.linphone.core.Content;
import org.linphone.core.Core;
import org.linphone.core.Factory;
import org.linphone.core.InfoMessage;

public class CallMergePresenter implements CallMergeActions {
    /**
     * Calls as last loaded; every cIndex passed by the view indexes into this list.
     */
    public List<Call> calls;
    public Context context;
    /**
     * The call treated as active; merges pair it with the chosen call.
     */
    public Call cur_call;
    public Core daCore;
    /**
     * May be null; every notification checks it first.
     */
    public CallMergeListener listener;
    public final CallMergeView view;

    public interface CallMergeListener {
        void onCallActive(Call call);

        void onCallIndexChanged(int index);

        void onCallLogSelected(String callId);

        void onMergeComplete();
    }

    public CallMergePresenter(Context context, CallMergeView callMergeView, Core core, Call currentCall, CallMergeListener listener) {
        this.context = context;
        this.view = callMergeView;
        // Registers with the view at once, but the view gets no calls until start or refreshCalls
        // runs.
        callMergeView.setPresenter(this);
        this.daCore = core;
        this.listener = listener;
        if (DeviceUtils.isServerSideConferenceEnabled(this.context)) {
            this.calls = CallUtils.getConferenceCalls(this.daCore);
        } else {
            this.calls = CallUtils.getCalls(this.daCore);
        }
        this.cur_call = currentCall;
    }

    @Override
    public void onActiveCallChanged(Call call) {
        this.cur_call = call;
        refreshCalls();
    }

    /**
     * Tells one call's far end whether it is the merge host; returns without sending when
     * CallUtils reports the call as already merged.
     */
    public final void sendMergeInfo(Call call, String host) {
        if (CallUtils.isAlreadyMerged(call)) {
            return;
        }
        // With host "yes" the body is
        // <mergeCall><action>merge</action><host>yes</host></mergeCall>.
        String payload = "<mergeCall><action>merge</action><host>" + host + "</host></mergeCall>";
        InfoMessage info = this.daCore.createInfoMessage();
        Content content = Factory.instance().createContent();
        content.setType("application");
        content.setSubtype("mergeCall+xml");
        content.setUtf8Text(payload);
        info.setContent(content);
        call.sendInfoMessage(info);
    }

    /**
     * Server-side merge: the chosen call gets host "yes" and the active call host "no"; both get
     * audio on and video off and are resumed, the chosen one only when not already in a
     * conference.
     */
    public final void mergeWithCall(int cIndex) {
        if (CallUtils.isOnHold(this.cur_call)) {
            CallController.INSTANCE.hold(this.cur_call, true);
        }
        // Copied into locals so the background thread keeps working on these two calls even if
        // onActiveCallChanged replaces the field meanwhile.
        final Call cur_call = this.cur_call;
        final Call call = this.calls.get(cIndex);
        sendMergeInfo(call, "yes");
        CallUtils.setAudioEnabled(call, true);
        if (!CallUtils.isInConference(call)) {
            CallUtils.resume(call);
            CallUtils.setVideoEnabled(call, false);
        }
        sendMergeInfo(cur_call, "no");
        CallUtils.setAudioEnabled(cur_call, true);
        CallUtils.resume(cur_call);
        CallUtils.setVideoEnabled(cur_call, false);
        // Wait up to 50 seconds for the old call to be released, then keep resuming the merged one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int trys = 0;
                    // Polls once a second and gives up after 50 checks, whether or not Released
                    // was reached.
                    while (cur_call.getState() != Call.State.Released) {
                        Thread.sleep(1000L);
                        if (++trys >= 50) {
                            break;
                        }
                    }
                    int trys3 = 0;
                    // A do-while, so resume runs at least once; it returns as soon as
                    // StreamsRunning is seen, else stops after 50 tries.
                    do {
                        call.resume();
                        if (call.getState() == Call.State.StreamsRunning) {
                            return;
                        }
                        Thread.sleep(1000L);
                        trys3++;
                    } while (trys3 < 50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Fires right after the thread starts, not when the calls reach their final states.
        CallMergeListener callMergeListener = this.listener;
        if (callMergeListener != null) {
            callMergeListener.onMergeComplete();
        }
    }

    /**
     * Uses the same list rule as the constructor, then pushes the list and active call to the view
     * so both share the same indexes.
     */
    public final void refreshCalls() {
        Context context = this.context;
        if (DeviceUtils.isServerSideConferenceEnabled(context)) {
            this.calls = CallUtils.getConferenceCalls(this.daCore);
        } else {
            this.calls = CallUtils.getCalls(this.daCore);
        }
        this.view.updateCalls(this.calls, this.cur_call);
    }

    @Override
    public void onCallSelected(int cIndex) {
        Call selectedCall = this.calls.get(cIndex);
        CallMergeListener callMergeListener = this.listener;
        if (callMergeListener != null) {
            callMergeListener.onCallIndexChanged(cIndex);
        }
    }

    @Override
    public void onCallRemoved(int cIndex) {
        Call call = this.calls.get(cIndex);
        // CallHelper.reset runs before remove; the listener then gets the removed index.
        CallHelper.reset();
        CallHelper.remove(this.context, call);
        CallMergeListener callMergeListener = this.listener;
        if (callMergeListener != null) {
            callMergeListener.onCallIndexChanged(cIndex);
        }
    }

    @Override
    public void onMergeClicked(int cIndex) {
        if (DeviceUtils.isServerSideConferenceEnabled(this.context)) {
            mergeWithCall(cIndex);
        } else {
            addToConference(cIndex);
        }
    }

    /**
     * A running call leaves its conference, or is paused if it is in none; a call that is not
     * running is resumed instead, with the listener told which call became active.
     */
    @Override
    public void onCallHoldToggled(int cIndex) {
        Call call = this.calls.get(cIndex);
        if (call != null && CallUtils.isCallRunning(call)) {
            Context context = this.context;
            if (DeviceUtils.isServerSideConferenceEnabled(context)) {
                if (CallUtils.isInConference(call)) {
                    CallUtils.removeFromConference(call);
                    // Checked after removal: if the count drops to 1, this side leaves the
                    // conference too.
                    if (CallUtils.getConferenceParticipants().size() <= 1) {
                        CallUtils.leaveConference();
                    }
                } else {
                    call.pause();
                }
            } else if (call.getConference() != null) {
                this.daCore.removeFromConference(call);
                if (this.daCore.getConferenceSize() <= 1) {
                    this.daCore.leaveConference();
                }
            } else {
                call.pause();
            }
        } else {
            List<Call> pausedCalls = CallUtils.getCallsInState(this.daCore, Arrays.asList(Call.State.Paused));
            // With exactly one paused call, it is resumed only when it is the selected call or the
            // entry is null; otherwise nothing is resumed.
            if (pausedCalls.size() == 1) {
                Call pausedCall = pausedCalls.get(0);
                if ((call != null && pausedCall.equals(call)) || call == null) {
                    pausedCall.resume();
                    CallMergeListener callMergeListener = this.listener;
                    if (callMergeListener != null) {
                        callMergeListener.onCallActive(pausedCall);
                    }
                }
            } else if (call != null) {
                call.resume();
                CallMergeListener callMergeListener2 = this.listener;
                if (callMergeListener2 != null) {
                    callMergeListener2.onCallActive(call);
                }
            }
        }
        refreshCalls();
    }

    @Override
    public void onCallLogOpened(int cIndex) {
        CallMergeListener callMergeListener = this.listener;
        if (callMergeListener != null) {
            callMergeListener.onCallLogSelected(this.calls.get(cIndex).getCallLog().getCallId());
        }
    }

    /**
     * Local merge: either call being Dolby stops it with an error. Otherwise it builds a video-off
     * conference from the Core's current conference parameters, adds the chosen call, and adds the
     * active call unless it already has a conference.
     */
    public void addToConference(int cIndex) {
        Call call = this.calls.get(cIndex);
        boolean activeIsDolby = CallUtils.isDolbyCall(this.cur_call);
        boolean callIsDolby = CallUtils.isDolbyCall(call);
        if (activeIsDolby || callIsDolby) {
            this.view.showError("Cannot merge dolby calls.");
            return;
        }
        ConferenceParams params = this.daCore.createConferenceParams(this.daCore.getConference());
        params.setVideoEnabled(false);
        this.daCore.createConferenceWithParams(params);
        this.daCore.addToConference(call);
        if (this.cur_call.getConference() == null) {
            this.daCore.addToConference(this.cur_call);
        }
        CallMergeListener callMergeListener = this.listener;
        if (callMergeListener != null) {
            callMergeListener.onMergeComplete();
        }
    }

    @Override
    public void onCallTerminated(int cIndex) {
        // Terminate and reject end the selected call the same way.
        Call toTerminate = this.calls.get(cIndex);
        toTerminate.terminate();
    }

    @Override
    public void onCallRejected(int cIndex) {
        Call toTerminate = this.calls.get(cIndex);
        toTerminate.terminate();
    }

    @Override
    public void start() {
        refreshCalls();
    }
}
