package unnamed;

import android.content.Context;

import java.util.List;

/** The account's server and its backup servers (ids are the stored backup hosts). */
public final class BackupServerUtils {
    private BackupServerUtils() {
    }

    /** The server address calls and failover URLs are built on. */
    public static String getHost(Context context) {
        return AccountKeys.getAddress(context);
    }

    /** The backend host (the login host). */
    public static String getServer(Context context) {
        return AccountKeys.getHost(context);
    }

    public static List<String> getBackupServerIds(Context context) {
        return AccountKeys.getBackupHostList(context);
    }

    public static boolean hasBackupServers(Context context) {
        return !getBackupServerIds(context).isEmpty();
    }

    /** Prefix that scopes a preference key to the signed-in profile. */
    public static String getPreferenceKeyPrefix(Context context) {
        return AccountKeys.getProfileId(context) + ".";
    }
}
