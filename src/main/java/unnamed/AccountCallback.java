package unnamed;

import org.linphone.core.ProxyConfig;

public final class AccountCallback implements AccountHelper.Callback {

    public final ProxyConfig config;
    public final CallMaker callMaker;

  public AccountCallback(ProxyConfig config, CallMaker callMaker) {
      this.config = config;
      this.callMaker = callMaker;
  }

  @Override
  public void onAccountAcquired(String accountId, String username, String password) {
    // The call fails only when there is no default proxy config and the credentials are
    // incomplete. With a config present, null credentials make startCall dial without registering.
    if (config == null && (username == null || password == null)) {
      callMaker.callback.onCallFailed(CallMaker.FailureReason.AcquireAccountFailed);
      return;
    }

    // Stored before the call continues so that registerAccount and dial can read them.
    callMaker.setAccountId(accountId);
    callMaker.username = username;
    callMaker.password = password;

    if (callMaker.groupId != null) {
      // Group call does not have options, default to -1 as a dummy integer
      callMaker.startCall(-1);
    } else {
      // Ask for call option. Callback will resume starting call.
      callMaker.chooseCallType();
    }
  }

  @Override
  public void onAccountFailed() {
      callMaker.callback.onCallFailed(CallMaker.FailureReason.AcquireAccountFailed);
  }

}
