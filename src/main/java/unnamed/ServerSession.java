package unnamed;

import android.content.Context;

/** The signed-in account on its backend, as the settings screen shows it. */
public final class ServerSession {
    public final String accountName;
    public final String extension;
    public final HostConfig host;

    private ServerSession(String accountName, String extension, HostConfig host) {
        this.accountName = accountName;
        this.extension = extension;
        this.host = host;
    }

    public static ServerSession create(Context context, HostConfig host) {
        return new ServerSession(AccountKeys.getAccountName(context), AccountKeys.getUsername(context), host);
    }
}
