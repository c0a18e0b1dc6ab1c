package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

/**
 * What the app and the account may do. The app is the frSIP-Mobile build (not the healthcare,
 * acute or kiosk one). Licences come from the server settings (SMS, PTT keys in the default
 * preferences); the contact sources the server turns off are kept in {@link #FILE} under the
 * flag names below; the rest is read from the device.
 */
public final class PermissionUtils {
    public static final String FILE = "com.welsanor.permissions";
    public static final String NATIVE_CONTACTS_DISABLED = "native_contacts_disabled",
            SYSTEM_CONTACTS_DISABLED = "system_contacts_disabled", CORPORATE_DISABLED = "corporate_disabled",
            DIRECTORY_DISABLED = "directory_disabled", CALL_SERVICE_DISABLED = "call_service_disabled",
            PHONE_CONTACTS_TAB_HIDDEN = "phone_contacts_tab_hidden";
    static final String PTT_LICENSE = "com.welsanor.key.ptt.server.license";
    static final String SMS_LICENSE = "com.welsanor.key.sms.server.license";

    private PermissionUtils() {
    }

    static boolean flag(Context context, String name) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(name, false);
    }

    static SharedPreferences defaults(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // ---- the build
    public static boolean isHealthcare() { return false; }

    public static boolean isAcuteApp() { return false; }

    public static boolean isKioskMode() { return false; }

    public static boolean isMobileApp(Context context) { return !isHealthcare() && !isAcuteApp(); }

    public static boolean isLegacyMode() { return FrsipApplication.getInstance().isLegacyMode(); }

    /** SIP (directory) contacts replace the phone book in legacy mode. */
    public static boolean isSipContactsEnabled() { return isLegacyMode(); }

    public static String getFileProviderPackage() { return FrsipApplication.getInstance().getFileProviderAuthority(); }

    // ---- the account
    public static boolean isRestrictedMode(Context context) { return AccountKeys.isRestricted(context); }

    public static boolean isRestrictedApp() { return isRestrictedMode(FrsipApplication.getInstance()); }

    public static boolean isPttEnabled(Context context) { return defaults(context).getBoolean(PTT_LICENSE, false); }

    public static boolean isPushToTalkEnabled(Context context) { return isPttEnabled(context); }

    public static boolean isPushToTalkAvailable(Context context) { return isPttEnabled(context); }

    public static boolean isTalkEnabled(Context context) { return isPttEnabled(context); }

    /** Switching a chat to the contact's SMS number needs the SMS licence. */
    public static boolean isNumberSwitchAvailable(Context context) { return defaults(context).getBoolean(SMS_LICENSE, false); }

    /** The chat list is laid out in the main screen when messaging is on. */
    public static boolean isChatListLayout(Context context) { return DeviceUtils.isMessagingEnabled(context); }

    public static boolean isNativeContactsDisabled(Context context) { return flag(context, NATIVE_CONTACTS_DISABLED); }

    public static boolean isSystemContactsDisabled(Context context) { return flag(context, SYSTEM_CONTACTS_DISABLED); }

    public static boolean isCorporateDisabled(Context context) { return flag(context, CORPORATE_DISABLED); }

    public static boolean isDirectoryDisabled(Context context) { return flag(context, DIRECTORY_DISABLED); }

    public static boolean isCallServiceDisabled(Context context) { return flag(context, CALL_SERVICE_DISABLED); }

    public static boolean isPhoneContactsTabHidden(Context context) { return flag(context, PHONE_CONTACTS_TAB_HIDDEN); }

    public static boolean isContactsTabsEnabled(Context context) { return !isPhoneContactsTabHidden(context); }

    // ---- the device
    public static boolean isContactsPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocalContactsAccess(Context context) { return isContactsPermissionGranted(context); }

    public static boolean isPhoneFeatureOn(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Tablets rotate freely; phones keep one orientation. */
    public static boolean isOrientationUnlocked(Context context) { return isTablet(context); }

    /** The user has set a font scale other than the default. */
    public static boolean isTextScalingEnabled() { return Resources.getSystem().getConfiguration().fontScale != 1f; }

    /** The file provider the image chooser shares camera pictures through. */
    public static String getImageChooserConfig() { return getFileProviderPackage(); }
}
