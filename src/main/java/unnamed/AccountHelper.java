package unnamed;

import android.content.Context;

/** Gives the SIP account a call is made from: the signed-in account's id and credentials. */
public final class AccountHelper {
    public static final AccountHelper INSTANCE = new AccountHelper();

    private AccountHelper() {
    }

    public interface Callback {
        void onAccountAcquired(String accountId, String username, String password);

        void onAccountFailed();
    }

    /** Fails when no account is signed in. The same account serves every destination. */
    public void acquireAccount(Context context, String remoteAddress, String groupId, Callback callback) {
        String username = AccountKeys.getUsername(context);
        if (username.isEmpty()) {
            callback.onAccountFailed();
        } else {
            callback.onAccountAcquired(AccountKeys.getAccountId(context), username, AccountKeys.getPassword(context));
        }
    }
}
