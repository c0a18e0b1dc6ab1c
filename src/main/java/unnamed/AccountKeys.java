package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in account's keys, in a preferences file of their own: they outlive the login
 * screen's preferences and are wiped by {@link #clear}. The profile id is "username@domain".
 * Backup hosts are stored as one comma separated string.
 */
public final class AccountKeys {
    public static final String FILE = "com.welsanor.account.keys";
    public static final String USERNAME = "username", PASSWORD = "password", DOMAIN = "domain",
            ADDRESS = "address", ACCOUNT_ID = "account_id",
            SERVER_DOMAIN = "server_domain", HOST = "host", PORT = "port", BACKUP_HOSTS = "backup_hosts",
            BACKUP_ENABLED = "backup_enabled", RESTRICTED = "restricted";
    /** Written by DeviceRegistration.saveRegistrationState in the default preferences; 1 = registered. */
    public static final String REGISTERED = "com.welsanor.frsiplibrary.network.RegisterDevice.is.registered";

    private AccountKeys() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getUsername(Context context) { return get(context, USERNAME); }

    public static void setUsername(Context context, String value) { put(context, USERNAME, value); }

    public static String getPassword(Context context) { return get(context, PASSWORD); }

    public static void setPassword(Context context, String value) { put(context, PASSWORD, value); }

    public static String getDomain(Context context) { return get(context, DOMAIN); }

    public static void setDomain(Context context, String value) { put(context, DOMAIN, value); }

    public static String getAddress(Context context) { return get(context, ADDRESS); }

    public static void setAddress(Context context, String value) { put(context, ADDRESS, value); }

    /** "username@domain", the form saved profiles are compared in. */
    public static String getSavedUsername(Context context) {
        return getUsername(context) + "@" + getDomain(context);
    }

    public static String getProfileId(Context context) { return getSavedUsername(context); }

    public static String getCurrentUserId(Context context) { return getUsername(context); }

    /** Name of the account's own status database. */
    public static String getAccountDbName(Context context) {
        return getProfileId(context) + "_status_database";
    }

    public static String getAccountId(Context context) { return get(context, ACCOUNT_ID); }

    /** The signed-in account's name (its username): it follows a sign-in or a profile switch. */
    public static String getAccountName(Context context) { return getUsername(context); }

    public static String getServerDomain(Context context) { return get(context, SERVER_DOMAIN); }

    public static String getHost(Context context) { return get(context, HOST); }

    /** -1 when no port is stored. */
    public static int getPort(Context context) { return prefs(context).getInt(PORT, -1); }

    public static String getBackupHosts(Context context) { return get(context, BACKUP_HOSTS); }

    /** The first backup host, or "". */
    public static String getBackupHost(Context context) {
        List<String> hosts = getBackupHostList(context);
        return hosts.isEmpty() ? "" : hosts.get(0);
    }

    public static List<String> getBackupHostList(Context context) {
        List<String> hosts = new ArrayList<>();
        for (String host : Arrays.asList(getBackupHosts(context).split(","))) {
            if (!host.trim().isEmpty()) hosts.add(host.trim());
        }
        return hosts;
    }

    public static boolean isBackupEnabled(Context context) { return prefs(context).getBoolean(BACKUP_ENABLED, false); }

    public static boolean isRestricted(Context context) { return prefs(context).getBoolean(RESTRICTED, false); }

    public static boolean isRegistered(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(REGISTERED, 0) == 1;
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
