package com.welsanor.call;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;

import unnamed.CallMaker;
import unnamed.CoreExtensions;
import unnamed.FeatureFlags;
import unnamed.SpecialNumbers;

/** Call helpers over the core: lists of calls by state, conference, hold, media, and checks before dialing. */
public final class CallUtils {
    private static final List<Call.State> ENDED = Arrays.asList(Call.State.Error, Call.State.End, Call.State.Released);

    private CallUtils() {
    }

    /** Run once the user agreed to place the call. */
    public interface ProceedCallback {
        void placeCall();
    }

    public static CallManager getCallManager() {
        return CallManager.getInstance();
    }

    /** While a phone (GSM) call is on, asks first with the prompt and the proceed label; else places the call at once. */
    public static void confirmIfGsmActive(Context context, String prompt, String proceed, ProceedCallback callback) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
            callback.placeCall();
            return;
        }
        new AlertDialog.Builder(context).setMessage(prompt)
                .setPositiveButton(proceed, (dialog, which) -> callback.placeCall())
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** The reserved number, call pulling and conference bridges carry audio only. */
    public static boolean isAudioOnlyNumber(String number) {
        return number.equals(SpecialNumbers.INSTANCE.getReservedNumber()) || number.equals(CallMaker.getCallPullingNumber())
                || number.startsWith("Conference-");
    }

    /** VoIP is on for the account and the device has a data connection. */
    public static boolean isVoipEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return FeatureFlags.isVoipEnabled() && network != null && network.isConnected();
    }

    public static boolean isLoggedIn() {
        return FrsipApplication.getInstance().isLoggedIn();
    }

    /** A hidden caller, or an app-internal call id, is not shown as a number. */
    public static boolean shouldHideNumber(String number) {
        return CallHelper.isHiddenNumber(number);
    }

    public static List<Call> getCalls(Core core) {
        return new ArrayList<>(Arrays.asList(core.getCalls()));
    }

    /** The calls that have not ended. */
    public static List<Call> getActiveCalls(Core core) {
        List<Call> calls = new ArrayList<>();
        for (Call call : core.getCalls()) if (!ENDED.contains(call.getState())) calls.add(call);
        return calls;
    }

    /** The established calls (running or held), the ones a conference can take in. */
    public static List<Call> getConferenceCalls(Core core) {
        return getCallsInState(core, Arrays.asList(Call.State.Connected, Call.State.StreamsRunning, Call.State.Paused));
    }

    public static List<Call> getCallsInState(Core core, List<Call.State> states) {
        return CoreExtensions.getCallsInStates(core, states);
    }

    /** The calls in the conference of the core. */
    public static List<Call> getConferenceParticipants() {
        List<Call> calls = new ArrayList<>();
        Core core = LinphoneManager.getCore();
        if (core == null) return calls;
        for (Call call : core.getCalls()) if (isInConference(call)) calls.add(call);
        return calls;
    }

    public static boolean isInConference(Call call) {
        return call.getConference() != null;
    }

    /** A call already in the conference needs no merge request. */
    public static boolean isAlreadyMerged(Call call) {
        return isInConference(call);
    }

    public static void removeFromConference(Call call) {
        LinphoneManager.getCore().removeFromConference(call);
    }

    public static void leaveConference() {
        LinphoneManager.getCore().leaveConference();
    }

    public static boolean isOnHold(Call call) {
        return call.getState() == Call.State.Paused;
    }

    public static boolean isCallRunning(Call call) {
        return call.getState() == Call.State.StreamsRunning || call.getState() == Call.State.Connected;
    }

    public static void resume(Call call) {
        call.resume();
    }

    /** A call to a Dolby conference domain. */
    public static boolean isDolbyCall(Call call) {
        return call.getRemoteAddress().getDomain().toLowerCase().contains("dolby");
    }

    public static void setAudioEnabled(Call call, boolean enabled) {
        CallParams params = LinphoneManager.getCore().createCallParams(call);
        params.setAudioEnabled(enabled);
        call.update(params);
    }

    public static void setVideoEnabled(Call call, boolean enabled) {
        CallParams params = LinphoneManager.getCore().createCallParams(call);
        params.setVideoEnabled(enabled);
        call.update(params);
    }
}
