/*
 * Starts outgoing calls in two ways: through a per-call CallMaker that checks cellular use, gets
 * an account, registers it and then dials, or through the shared CallStarter, which shows a
 * confirmation and launches the call service. A CallMaker runs prepareCall, then checkCellular,
 * then checkAccount, where AccountHelper passes the credentials to an AccountCallback that stores
 * them here and calls startCall or chooseCallType. startCall registers the account and waits for
 * RegistrationState.Ok before dial resolves the address and hands it to
 * CallStarter.showCallConfirmation. Failures at each step go to CallMakerCallback.onCallFailed,
 * and the registration and call listeners are kept in fields so each can remove itself.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuKt;

import com.welsanor.call.CallUtils;
import com.welsanor.call.LinphoneManager;
import com.welsanor.call.R;
import com.welsanor.call.custom.views.AddressText;
import com.welsanor.call.listeners.CallStateListener;
import com.welsanor.call.listeners.RegistrationStateListener;

import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.CoreException;
import org.linphone.core.PayloadType;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;

import kotlin.sequences.SequencesKt;
import org.jetbrains.anko.AsyncKt;

public final class CallMaker {

  public final Activity activity;
  public final String remoteAddress;
  /**
   * When remoteAddress is null, dial resolves the destination from this id. AccountCallback also
   * skips the call-type choice when it is set.
   */
  public final String groupId;
  public final String server;
  public final String displayName;
  public final CallMakerCallback callback;

  public final Context context;
  /**
   * Anchor view for the call-type PopupMenu built in chooseCallType.
   */
  public final View view;
  // ID of the account
  public String accountId;

  public final String callerTag = "CallMaker";

  /**
   * Filled in by AccountCallback before startCall runs. Only when both username and password are
   * non-null is an account registered before dialing, and username also selects which call-state
   * events the cleanup listener in dial reacts to.
   */
  public String username;
  public String password;
  /**
   * Held in a field so the lambda can unregister itself once registration settles. It is reset to
   * null after it does.
   */
  public RegistrationStateListener registrationListener;
  public CallStateListener callListener;

  /**
   * Returned by getCallPullingNumber. OutgoingCallAction compares against it and leaves this
   * destination unnormalised.
   */
  public static final String CALL_PULLING = "Call-Pulling";

  /**
   * Single shared instance behind the static wrappers at the end of the class and behind the
   * starter calls inside CallMaker itself.
   */
  public static final CallStarter starter = new CallStarter();

  public CallMaker(Activity activity, String remoteAddress, String groupId, String server, String displayName, CallMakerCallback callback,
                   Context context, View view) {
    this.activity = activity;
    this.remoteAddress = remoteAddress;
    this.groupId = groupId;
    this.server = server;
    this.displayName = displayName;
    this.callback = callback;
    this.context = context;
    this.view = view;
  }

  /**
   * Stateless entry points that route a number to video mode, a CallMaker-based VoIP attempt, or a
   * GSM-aware confirmation that ends in launchCallService.
   */
  public static final class CallStarter {

    public CallStarter() {
    }

    public final void dialNumberNoName(Activity activity, String number) {
      dialOrPrompt(activity, number, "");
    }

    /**
     * In video-call mode every dial goes through startOutgoingCall. Otherwise a VoIP attempt comes
     * first, and the audio confirmation is shown only when tryVoipCall returns false.
     */
    public final void dialOrPrompt(Activity activity, String number, String name) {
      if (FeatureFlags.isVideoCallMode(activity)) {
        startOutgoingCall(activity, number, name);
      } else {
        boolean isStarted = tryVoipCall(activity, number, name);
        if (!isStarted) {
          AddressText address = new AddressText(activity, null);
          address.setText(number);
          address.setDisplayedName(name);
          showCallConfirmation(activity, address, false, false);
        }
      }
    }

    public final void dialWithVideo(Activity activity, String number, String name) {
      if (FeatureFlags.isVideoCallMode(activity)) {
        startOutgoingCall(activity, number, name);
      } else {
        boolean isStarted = tryVoipCall(activity, number, name);
        if (!isStarted) {
          // The fallback video path marks the number as "video_accepted" and turns the H264
          // payload on before asking for confirmation with video set to true.
          CallUtils.getCallManager().setNumberState(number, "video_accepted");
          enableH264(true);
          AddressText address = new AddressText(activity, null);
          address.setText(number);
          address.setDisplayedName(name);
          showCallConfirmation(activity, address, true, false);
        }
      }
    }

    public final void dialVideoNoName(Activity activity, String number) {
      dialWithVideo(activity, number, "");
    }

    /**
     * Once the user proceeds past the GSM check, OutgoingCallAction.placeCall receives the address
     * and the video and background flags.
     */
    public final void showCallConfirmation(Context context, final AddressText address, final boolean video, final boolean background) {
      CallUtils.confirmIfGsmActive(context, context.getString(R.string.start_call_while_gsm_is_active), context.getString(R.string.proceed),
          new OutgoingCallAction(context, address, video, background));
    }

    /**
     * Audio-only numbers skip any choice. For other numbers, when the VoIP attempt does not start,
     * the path goes straight to video if CallUtils reports VoIP enabled, and otherwise shows the
     * audio/video dialog.
     */
    public final void callOrSelect(Activity activity, final String number, final String name) {
      if (CallUtils.isAudioOnlyNumber(number)) {
        dialOrPrompt(activity, number, name);
      } else {
        boolean isStarted = tryVoipCall(activity, number, name);
        if (!isStarted) {
          if (CallUtils.isVoipEnabled(activity)) {
            dialVideoNoName(activity, number);
          } else {
            showCallTypeDialog(activity, (dialog, which) -> onAudioChosen(activity, number, name, dialog, which), (dialog, which) ->
                onVideoChosen(activity, number, name, dialog, which));
          }
        }
      }
    }

    /**
     * Returns true as soon as a CallMaker flow has been started, not when a call connects. Later
     * failures surface through DefaultCallback.onCallFailed instead of this return value.
     */
    public final boolean tryVoipCall(Activity activity, String number, String name) {
      boolean isCellularAllowed = FeatureFlags.isVoipEnabled();
      // A null name becomes "" so the CallMaker's displayName is never null.
      if (name == null) {
        name = "";
      }
      if (isCellularAllowed) {
        String serverAddress = BackupServerUtils.getHost(activity);
        DefaultCallback defaultCallback = new DefaultCallback(activity);
        // groupId is null here, so dial resolves remoteAddress. The window's decor view serves as
        // the popup anchor.
        CallMaker callMaker = new CallMaker(activity, number, null,
            serverAddress, name, defaultCallback, activity, activity.getWindow().getDecorView());
        callMaker.prepareCall();
        return true;
      } else {
        return false;
      }
    }

    public final void showCallTypeDialog(Activity activity, DialogInterface.OnClickListener audioListener, DialogInterface.OnClickListener videoListener) {
      // No dialog is built for an activity that is already finishing.
      if (!activity.isFinishing()) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(activity.getString(R.string.choose_call_type))
            .setCancelable(true)
            .setNegativeButton(activity.getString(R.string.call_audio), audioListener)
            .setPositiveButton(activity.getString(R.string.button_video), videoListener);
        dialogBuilder.show();
      }
    }

    public static final void onAudioChosen(Activity activity, String number, String name, DialogInterface dialog, int which) {
      CallMaker.starter.dialOrPrompt(activity, number, name);
    }

    public static final void onVideoChosen(Activity activity, String number, String name, DialogInterface dialog, int which) {
      CallMaker.starter.dialWithVideo(activity, number, name);
    }

    public final void startOutgoingCallNoName(Activity activity, String number) {
      startOutgoingCall(activity, number, "");
    }

    public final void startOutgoingCall(Activity activity, String number, String name) {
      Core core = LinphoneManager.getCore();
      // A missing core counts as having no active call, so the dial goes ahead.
      boolean isActiveCall = core != null ? CallUtils.getActiveCalls(core).size() > 0 : false;
      if (!isActiveCall) {
        boolean isStarted = tryVoipCall(activity, number, name);
        if (!isStarted) {
          CallUtils.getCallManager().setNumberState(number, "video_accepted");
          enableH264(true);
          AddressText address = new AddressText(activity, null);
          address.setText(number);
          address.setDisplayedName(name);
          showCallConfirmation(activity, address, true, true);
        }
      } else {
        // With a call already active, the request is only logged and nothing is dialed.
        Logger2.debug("There's an ongoing call. Cannot make outgoing call");
      }
    }

    public final void enableH264(boolean enable) {
      Core core = LinphoneManager.getCoreIfAvailable();
      if (core != null) {
        PayloadType h264 = core.getPayloadType("H264", -1, -1);
        if (h264 != null) {
          try {
            // A CoreException is printed and otherwise ignored, so the caller continues to the
            // confirmation either way.
            h264.enable(enable);
          } catch (CoreException e) {
            e.printStackTrace();
          }
        }
      }
    }

    public final String getCallPullingNumber() {
      return CALL_PULLING;
    }

    public final void launchCallService(Context context, AddressText address, boolean video, boolean background) {
      // Packs number, video flag, display name and background flag into an OUTGOING_CALL intent.
      // The server extra is added only when the address carries a non-empty server.
      Intent serviceIntent = new Intent(context, CallUtils.getCallManager().getCallServiceClass());
      serviceIntent.setAction("com.welsanor.call.service.FrsipCallService.OUTGOING_CALL");
      serviceIntent.putExtra("com.welsanor.call.service.FrsipCallService.OUTGOING_CALL_NUMBER", String.valueOf(address.getText()));
      serviceIntent.putExtra("com.welsanor.call.service.FrsipCallService.IS_VIDEO_CALL", video);
      serviceIntent.putExtra("com.welsanor.call.service.FrsipCallService.DISPLAY_NAME", address.getDisplayedName());
      serviceIntent.putExtra("com.welsanor.call.service.FrsipCallService.BACKGROUND", background);
      CharSequence sequence = address.getServer();
      boolean isContained = sequence.length() > 0;
      if (isContained) {
        serviceIntent.putExtra("com.welsanor.call.service.FrsipCallService.SERVER", address.getServer());
      }
      // From Android O on, the service is started with startForegroundService. Older versions use
      // startService.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(serviceIntent);
      } else {
        context.startService(serviceIntent);
      }
    }

    public final void launchCallServiceAudio(Context context, AddressText address, boolean video) {
      launchCallService(context, address, video, false);
    }

  }

  /**
   * Failure reason on starting call
   */
  public enum FailureReason {
    Unknown, CellularDisabled, NoAccount, InvalidAccount,
    AcquireAccountFailed, RegistrationFailed, NoCallOption, InvalidDestination
  }

  public interface CallMakerCallback {
    /**
     * Callback when call starting failed
     */
    void onCallFailed(FailureReason reason);

    /**
     * Represent available call options
     */
    String[] getAvailableCallTypes(CallMaker callMaker, boolean enableVoip);

    /**
     * Check if {@code option} is video call option
     */
    boolean isVideoOption(int option);

    String resolveGroupAddress(String groupId, int option);

    String resolveRemoteAddress(String remoteAddress, int option);

    /**
     * Checked when there is no default proxy config.
     * If false, the call fails with {@link FailureReason#NoAccount}.
     */
    boolean isCellularAllowed();

    /**
     * Check if app should acquire account for making call.
     * If true, an account will be acquired, and its username and password will be used.
     * If false, the call is placed through {@link CallStarter} without acquiring an account.
     */
    boolean isVoipEnabled();
  }

  /**
   * Does nothing when either credential is null. If addAccount yields no ProxyConfig, the call
   * fails at once with RegistrationFailed. Otherwise the listener waits: Ok dials with the given
   * option, Failed reports RegistrationFailed and clears accounts, and any other state keeps it
   * waiting.
   */
  public final void registerAccount(String username, String password, int option) {
    Logger2.debug("registerAccount");
    if (username != null && password != null) {
      ProxyConfig proxyConfig = LinphoneManager.initialize(context).addAccount(username, password, server, true);
      if (proxyConfig == null) {
        callback.onCallFailed(FailureReason.RegistrationFailed);
        return;
      }

      // set up listener for registration state
      registrationListener = (changedConfig, state) -> {
        // Registration events for other proxy configs are ignored.
        if (!Intrinsics.areEqual(changedConfig, proxyConfig)) return;

        if (state == RegistrationState.Ok) {
          LinphoneManager.removeListener(registrationListener);
          registrationListener = null;
          dial(option);
        } else if (state == RegistrationState.Failed) {
          LinphoneManager.removeListener(registrationListener);
          registrationListener = null;
          callback.onCallFailed(FailureReason.RegistrationFailed);
          LinphoneManager.getInstance().clearAccounts();
        }
      };
      LinphoneManager.addListener(registrationListener);
    }
  }

  /**
   * remoteAddress takes priority over groupId. When both are null, or the resolved address is
   * empty (as DefaultCallback returns for groups), the call fails with InvalidDestination.
   */
  public final void dial(int option) {
    Logger2.debug("dial");
    String address;
    if (remoteAddress != null) {
      address = callback.resolveRemoteAddress(remoteAddress, option);
    } else if (groupId != null) {
      address = callback.resolveGroupAddress(groupId, option);
    } else {
      address = "";
    }

    // Check if sip address is supplied
    if (address.length() == 0) {
      callback.onCallFailed(FailureReason.InvalidDestination);
      return;
    }

    // Decide the call type to be placed
    boolean isVideoCall = option >= 0 ? callback.isVideoOption(option) : false;

    // Create and initiate the call
    AddressText addressText = new AddressText(context, null);
    addressText.setDisplayedName(displayName);
    addressText.setText(address);
    addressText.setServer(server);
    // Dialing continues in OutgoingCallAction after the user confirms.
    CallMaker.starter.showCallConfirmation(context, addressText, isVideoCall, false);

    // Without an acquired account there is nothing to clean up, so no call listener is added.
    if (username == null) return;

    // Set up a listener to clean up account at call end
    callListener = (call, state, message) -> {
      if (!Intrinsics.areEqual(call.getCallLog().getFromAddress().getUsername(), username)) {
        return;
      }
      if (state != Call.State.Error && state != Call.State.End) {
        return;
      }
      // no active call
      if (LinphoneManager.getCore().getCallsNb() == 0) {
        LinphoneManager.getInstance().clearAccounts();
        LinphoneManager.removeListener(callListener);
        callListener = null;
      }
    };
    LinphoneManager.addListener(callListener);
  }

  /**
   * Prepare for making call
   */
  public final void prepareCall() {
    Logger2.debug("prepareCall");
    // prepareCall adds nothing beyond starting the cellular check.
    checkCellular();
  }

  /**
   * Start making call, registering the acquired account first when there is one
   */
  public final void startCall(int option) {
    // option is an index into the types returned by getAvailableCallTypes, or -1 when no choice
    // was made.
    if (username != null && password != null) {
      registerAccount(username, password, option);
    } else {
      dial(option);
    }
  }

  /**
   * Check whether using cellular is allowed in app
   */
  public final void checkCellular() {
    Logger2.debug("checkCellular");
    // checkAccount runs only if CellularCheck invokes the listener it receives.
    checkCellularThen(() -> checkAccount());
  }

  /**
   * Check if the account of this app supports making outgoing call
   */
  public final void checkAccount() {
    // Fails with NoAccount only when there is no default proxy config and the callback disallows
    // cellular. The possibly null proxyConfig is passed on, and AccountCallback then requires
    // credentials in its place.
    Logger2.debug("checkAccount");
    Core core = LinphoneManager.getCore();
    ProxyConfig proxyConfig = core != null ? core.getDefaultProxyConfig() : null;
    if (proxyConfig == null && !callback.isCellularAllowed()) {
      callback.onCallFailed(FailureReason.NoAccount);
      Logger2.error("Config is null and should not acquire account. Call failed.");
      return;
    }
    if (callback.isVoipEnabled()) {
      // Get account username and password, or make account if necessary
      AccountHelper.INSTANCE.acquireAccount(context, remoteAddress, groupId, new AccountCallback(proxyConfig, this));
    } else {
      // Without VoIP the flow falls back to CallStarter.callOrSelect, using "" for a missing
      // remote address.
      starter.callOrSelect(activity, remoteAddress == null ? "" : remoteAddress, displayName);
    }
  }

  /**
   * Let the user pick a call type, or start the call right away when there is no choice
   */
  public final void chooseCallType() {
    Logger2.debug("chooseCallType");
    // The type list and the PopupMenu are built inside AsyncKt.runOnUiThread. An empty list starts
    // an audio call straight away with -1.
    AsyncKt.runOnUiThread(context, uiContext -> {
      String[] callTypes = callback.getAvailableCallTypes(this, CallUtils.isVoipEnabled(context));
      if (callTypes.length == 0) {
        startCall(-1);
      } else {
        PopupMenu popupMenu = new PopupMenu(context, view);
        for (String callType : callTypes) {
          popupMenu.getMenu().add(callType);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
          Menu menu = popupMenu.getMenu();
          // The tapped item's position in the menu matches its index in callTypes. With
          // DefaultCallback, tapping the second entry gives 1, which isVideoOption reports as
          // video.
          startCall(SequencesKt.indexOf(MenuKt.getChildren(menu), item));
          return true;
        });
        popupMenu.show();
      }
      return Unit.INSTANCE;
    });
  }

  public final void checkCellularThen(CellularCheck.Listener onAllowed) {
    // Only resource ids are passed on; CellularCheck.check decides whether onAllowed runs.
    int roamingCall = R.string.roaming_call;
    int dataCall = R.string.data_call;
    int prefMobileDataForCall = R.string.pref_mobile_data_for_call;
    int prefRoamingDataForCall = R.string.pref_roaming_data_for_call;
    CellularCheck.check(activity, roamingCall, dataCall, prefRoamingDataForCall, prefMobileDataForCall, onAllowed);
  }

  public final void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  /**
   * The static wrappers below forward to the shared starter so callers need no CallStarter
   * instance.
   */
  public static final void dialVideoNoName(Activity activity, String number) {
    starter.dialVideoNoName(activity, number);
  }

  public static final void dialWithVideo(Activity activity, String number, String name) {
    starter.dialWithVideo(activity, number, name);
  }

  public static final void dialNumberNoName(Activity activity, String number) {
    starter.dialNumberNoName(activity, number);
  }

  public static final void dialOrPrompt(Activity activity, String number, String name) {
    starter.dialOrPrompt(activity, number, name);
  }

  public static final void startOutgoingCallNoName(Activity activity, String number) {
    starter.startOutgoingCallNoName(activity, number);
  }

  public static final String getCallPullingNumber() {
    return starter.getCallPullingNumber();
  }

  public static final void launchCallServiceAudio(Context context, AddressText address, boolean video) {
    starter.launchCallServiceAudio(context, address, video);
  }

}
