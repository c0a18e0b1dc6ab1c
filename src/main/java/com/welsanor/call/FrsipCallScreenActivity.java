/*
 * Every intent, first through onCreate and later through onNewIntent, goes to showCall. showCall
 * stops any running presenter, then either builds an incoming presenter for a ringing call or
 * hands an active call to the in-call presenter. The presenters update the screen through the
 * CallScreenView and IncomingCallView methods. Their listener callbacks lead to
 * showNextCallOrClose, so when one call ends the screen moves on to the next active call. At most
 * one presenter is held at a time, and onClick forwards taps to whichever presenter exists.
 */
package com.welsanor.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welsanor.call.more.FrsipMoreCallsActivity;
import com.welsanor.call.service.FrsipCallService;

import java.util.List;

import org.linphone.core.Call;
import org.linphone.core.Core;

import unnamed.CallPresenter;
import unnamed.IncomingCallView;

/**
 * The call screen: a ringing call (INCOMING) with answer and decline, or the current call with
 * hang up, hold, speaker and the list of calls. The app's subclass gives its service, more-calls
 * and main screens and builds the presenters. When the last call ends the screen closes and
 * leaves a pending mark that the main screen clears.
 */
public abstract class FrsipCallScreenActivity extends AppCompatActivity implements CallScreenView, IncomingCallView, View.OnClickListener {
    /**
     * Read in showCall. The ringing view appears only when this extra is true and the core still
     * has a call in IncomingReceived.
     */
    public static final String INCOMING = "com.welsanor.call.FrsipCallScreenActivity.INCOMING";
    public static final String VIDEO_ENABLED = "com.welsanor.call.FrsipCallScreenActivity.VIDEO_ENABLED";
    /**
     * When true, showCall also opens the more-calls screen on top of this one.
     */
    public static final String OPEN_CALL_LIST = "com.welsanor.call.FrsipCallScreenActivity.OPEN_CALL_LIST";
    /**
     * onBackPressed puts this extra on the main screen intent.
     */
    public static final String FROM_CALL = "com.welsanor.call.FrsipCallScreenActivity.FROM_CALL";

    /**
     * The flag is static, so it outlives the activity. showNextCallOrClose sets it only when no
     * active call is left.
     */
    private static boolean pendingCallScreen;

    private Core core;
    /**
     * At most one presenter is kept at a time. Each path that creates one first clears the other,
     * either through stopPresenters or through the listener callbacks below.
     */
    private CallScreenPresenter callPresenter;
    private CallPresenter incomingPresenter;
    /**
     * Read again from every intent (default false) and passed to both kinds of presenter.
     */
    private boolean videoEnabled;
    private TextView nameView;
    private TextView numberView;
    private Chronometer statusView;
    private View incomingLayout;
    private View inCallLayout;
    private TextView holdButton;
    private TextView speakerButton;

    public abstract Class<? extends FrsipCallService> getCallServiceClass();

    public abstract Class<? extends FrsipMoreCallsActivity> getMoreCallsActivityClass();

    public abstract Class<? extends Activity> getMainActivityClass();

    /** The layout of the screen; 0 for the built-in one. */
    public abstract int getCallScreenLayoutResId();

    public abstract int getBackgroundColorResId();

    public abstract CallScreenPresenter createCallPresenter(Context context, CallScreenView view, Core linphoneCore, Call call,
                                                            boolean speakerEnabled, boolean videoEnabled, FrsipCallService service,
                                                            CallScreenPresenter.CallListener outgoingCallPresenterListener);

    public abstract CallPresenter createIncomingCallPresenter(Context context, IncomingCallView incomingCallView, Core linphoneCore,
                                                              Call call, boolean videoEnabled,
                                                              CallPresenter.IncomingCallListener incomingCallListener);

    /** The call screen closed after its calls ended, and the main screen has not reset yet. */
    public static boolean hasPendingCallScreen() {
        return pendingCallScreen;
    }

    public static void clearPendingCallScreen() {
        pendingCallScreen = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of 0 picks the built-in layout. A custom layout still needs every view id looked
        // up below, because each lookup result is used directly.
        setContentView(getCallScreenLayoutResId() == 0 ? R.layout.call_screen : getCallScreenLayoutResId());
        findViewById(R.id.callScreenRoot).setBackgroundResource(getBackgroundColorResId());
        nameView = findViewById(R.id.callName);
        numberView = findViewById(R.id.callNumber);
        statusView = findViewById(R.id.callStatus);
        incomingLayout = findViewById(R.id.incomingLayout);
        inCallLayout = findViewById(R.id.inCallLayout);
        holdButton = findViewById(R.id.hold);
        speakerButton = findViewById(R.id.speaker);
        for (int id : new int[]{R.id.answer, R.id.decline, R.id.hangUp, R.id.hold, R.id.speaker, R.id.moreCalls}) {
            findViewById(id).setOnClickListener(this);
        }
        // Without a SIP core there is nothing to show. Finishing here leaves both presenters null,
        // so stopPresenters in onDestroy does nothing.
        core = LinphoneManager.getCore();
        if (core == null) {
            finish();
            return;
        }
        showCall(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest call-screen request.
        setIntent(intent);
        showCall(intent);
    }

    private void showCall(Intent intent) {
        // This keeps a new intent from leaving the previous presenter running alongside a new one.
        stopPresenters();
        videoEnabled = intent.getBooleanExtra(VIDEO_ENABLED, false);
        if (intent.getBooleanExtra(OPEN_CALL_LIST, false)) startActivity(new Intent(this, getMoreCallsActivityClass()));
        // The ringing state is checked against the core. An INCOMING intent that arrives after the
        // call has stopped ringing falls through to showNextCallOrClose.
        List<Call> ringing = CallUtils.getCallsInState(core, java.util.Collections.singletonList(Call.State.IncomingReceived));
        if (intent.getBooleanExtra(INCOMING, false) && !ringing.isEmpty()) {
            incomingLayout.setVisibility(View.VISIBLE);
            inCallLayout.setVisibility(View.GONE);
            // If several calls ring, only the first one in the core's list is presented.
            incomingPresenter = createIncomingCallPresenter(this, this, core, ringing.get(0), videoEnabled, new CallPresenter.IncomingCallListener() {
                @Override
                public void onCallAccepted(Call call) {
                    incomingPresenter = null;
                    // Accepting starts the subclass's call service, and then the in-call view
                    // takes over the same call.
                    startService(new Intent(FrsipCallScreenActivity.this, getCallServiceClass()));
                    showCurrentCall(call);
                }

                @Override
                public void onCallDeclined(Call call) {
                    incomingPresenter = null;
                    // After a decline, the screen shows any other call still active, or it closes.
                    showNextCallOrClose();
                }
            });
            incomingPresenter.start();
        } else {
            showNextCallOrClose();
        }
    }

    /** Shows the newest call still going on, or closes the screen when there is none. */
    private void showNextCallOrClose() {
        // Only calls in Error, End or Released are left out. A call that is still ringing counts
        // as active here.
        List<Call> active = CallUtils.getActiveCalls(core);
        if (active.isEmpty()) {
            pendingCallScreen = true;
            finish();
        } else {
            // The last entry is taken. For example, with active calls [A, B], B is shown.
            showCurrentCall(active.get(active.size() - 1));
        }
    }

    private void showCurrentCall(Call call) {
        incomingLayout.setVisibility(View.GONE);
        inCallLayout.setVisibility(View.VISIBLE);
        // The presenter starts from whatever speaker state the audio manager reports right now.
        boolean speakerOn = ((AudioManager) getSystemService(AUDIO_SERVICE)).isSpeakerphoneOn();
        callPresenter = createCallPresenter(this, this, core, call, speakerOn, videoEnabled, FrsipCallService.getInstance(),
                ended -> {
                    callPresenter = null;
                    showNextCallOrClose();
                });
        callPresenter.start();
    }

    /** Answers the ringing call (for instance from a notification's answer action). */
    public void answerCall() {
        // This does nothing unless a presenter for a ringing call is held.
        if (incomingPresenter != null) incomingPresenter.accept();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.answer) {
            answerCall();
        } else if (id == R.id.decline) {
            if (incomingPresenter != null) incomingPresenter.decline();
        } else if (id == R.id.moreCalls) {
            startActivity(new Intent(this, getMoreCallsActivityClass()));
        } else if (callPresenter != null) {
            if (id == R.id.hangUp) callPresenter.hangUp();
            else if (id == R.id.hold) callPresenter.toggleHold();
            else if (id == R.id.speaker) callPresenter.toggleSpeaker();
        }
    }

    /** Back leaves the call running and opens the main screen, which then stays there. */
    @Override
    public void onBackPressed() {
        // The activity is not finished, so the call screen stays behind the main screen and keeps
        // its presenter.
        startActivity(new Intent(this, getMainActivityClass()).putExtra(FROM_CALL, true));
    }

    @Override
    public void showCallInfo(String name, String number) {
        nameView.setText(name);
        numberView.setText(number);
    }

    @Override
    public void showIncomingCall(String name, String number, boolean video) {
        showCallInfo(name, number);
        statusView.setText(video ? R.string.video_call_incoming_state : R.string.call_incoming_state);
    }

    @Override
    public void showCallState(int textResId) {
        // Stopping the chronometer keeps the running timer from overwriting the phase text.
        statusView.stop();
        statusView.setText(textResId);
    }

    @Override
    public void showCallTimer(long base) {
        // For example, a base of elapsedRealtime() minus 65000 shows 01:05 and keeps counting.
        statusView.setBase(base);
        statusView.start();
    }

    @Override
    public void showOnHold(boolean onHold) {
        // The label names the action a tap will take, so a held call shows the resume text.
        holdButton.setText(onHold ? R.string.resume_call : R.string.hold_call);
    }

    @Override
    public void showSpeaker(boolean speakerOn) {
        speakerButton.setSelected(speakerOn);
    }

    private void stopPresenters() {
        // Each presenter is stopped before its reference is dropped.
        if (callPresenter != null) callPresenter.stop();
        if (incomingPresenter != null) incomingPresenter.stop();
        callPresenter = null;
        incomingPresenter = null;
    }

    @Override
    protected void onDestroy() {
        // The presenters stop before the superclass teardown, while the views they drive still
        // exist.
        stopPresenters();
        super.onDestroy();
    }
}
