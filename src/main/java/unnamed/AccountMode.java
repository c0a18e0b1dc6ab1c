package unnamed;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

/** How the account is signed in: direct SIP (no provisioning server host stored) or through the server. */
public final class AccountMode {
    private AccountMode() {
    }

    public static boolean isDirectMode() {
        return AccountKeys.getHost(FrsipApplication.getInstance()).isEmpty();
    }
}
