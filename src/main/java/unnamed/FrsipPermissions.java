package unnamed;

import android.content.Context;

/** What the account may do with the app's own (remote) contacts. */
public final class FrsipPermissions {
    private FrsipPermissions() {
    }

    /** Contacts may be added to the account's remote phonebook unless the server turned it off. */
    public static boolean hasRemotePermission(Context context) {
        return !PermissionUtils.isNativeContactsDisabled(context);
    }
}
