package com.welsanor.frsipmobile.globalCall.syncadapter;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Owns the app's account type (R.string.account_type) on the device, so the main screen can add the
 * sync account that SyncService syncs. The account is added by the app itself after sign-in
 * (RootMainActivity.addSyncAccount): it has no password or token to hand out, and Settings can't add one.
 */
public final class AuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new AbstractAccountAuthenticator(this) {
            @Override
            public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                     String[] requiredFeatures, Bundle options) {
                return null;
            }

            @Override
            public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
                return null;
            }

            @Override
            public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                       Bundle options) {
                throw new UnsupportedOperationException();
            }

            @Override
            public String getAuthTokenLabel(String authTokenType) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                            Bundle options) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
                throw new UnsupportedOperationException();
            }
        }.getIBinder();
    }
}
