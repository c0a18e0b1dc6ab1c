package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.welsanor.frsiplibrary.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Time, version and device helpers and the app-wide switches kept in the default preferences.
 * The keys and the device id store are those DeviceUtils reads and writes, so both see the same
 * values.
 */
public final class Clock {
    private Clock() {
    }

    static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    static boolean bool(Context context, String key, boolean def) { return prefs(context).getBoolean(key, def); }

    static void put(Context context, String key, boolean value) { prefs(context).edit().putBoolean(key, value).apply(); }

    // ---- time
    public static long currentTimeMillis() { return System.currentTimeMillis(); }

    public static long toMillis(int hours, int minutes) {
        return TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes);
    }

    /** Pads single digits: 7 gives "07", 100 stays "100". */
    public static String twoDigits(int n) { return n >= 10 ? String.valueOf(n) : "0" + n; }

    /** The time of day the millis (since midnight) stand for, in the locale's short form. */
    public static String formatMillisAsTime(long millis) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(timeOfDay(millis).getTime());
    }

    /** As formatMillisAsTime, following the context's 12/24-hour setting. */
    public static String formatTimeLocalized(Context context, long millis) {
        return DateUtils.formatDateTime(context, timeOfDay(millis).getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME);
    }

    static Calendar timeOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, (int) TimeUnit.MILLISECONDS.toHours(millis));
        calendar.set(Calendar.MINUTE, (int) (TimeUnit.MILLISECONDS.toMinutes(millis) % 60));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static long getServerTimezoneOffset(Context context) {
        return prefs(context).getLong("com.welsanor.key.server.timezone", 0);
    }

    public static String stackTraceToString(StackTraceElement[] elements) {
        StringBuilder sb = new StringBuilder();
        if (elements != null) for (StackTraceElement element : elements) sb.append(element);
        return sb.toString();
    }

    // ---- versions
    public static String getLastLoginServerVersion(Context context) {
        return prefs(context).getString("pref_last_login_server_version", "");
    }

    /** True when version first is at least second, comparing dot separated numbers. */
    public static boolean isVersionAtLeast(String first, String second) {
        return pad(first).compareTo(pad(second)) >= 0;
    }

    static String pad(String version) {
        StringBuilder sb = new StringBuilder();
        for (String segment : (version == null ? "" : version).split("\\.")) sb.append(String.format("%10s", segment));
        return sb.toString();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static String getAppName(Context context) { return context.getString(R.string.app_name); }

    // ---- switches
    /** On while a user is signed in. */
    public static boolean isAutostartEnabled(Context context) {
        return bool(context, context.getString(R.string.pref_autostart_key), false);
    }

    public static boolean isFirstLaunch(Context context) { return bool(context, "pref_first_launch", true); }

    public static boolean isMessagingEnabled(Context context) { return bool(context, "com.welsanor.key.messaging.enabled", false); }

    public static boolean isFourPointZero(Context context) { return bool(context, "com.welsanor.key.server.four_point_zero", false); }

    public static boolean isServerSideConferenceEnabled(Context context) { return bool(context, "com.welsanor.key.server.side.conference.enabled", false); }

    public static void setMeetMeConferenceEnabled(Context context, boolean value) { put(context, "com.welsanor.key.meetme.conference.enabled", value); }

    public static void setCallPull(Context context, boolean value) { put(context, "com.welsanor.key.call.pull", value); }

    public static void setPttLicense(Context context, boolean value) { put(context, PermissionUtils.PTT_LICENSE, value); }

    public static boolean isUseHttpNumberingPlan(Context context) { return bool(context, "com.welsanor.key.use.http.in.numbering.plan", false); }

    public static void setUseHttpNumberingPlanEnabled(Context context, boolean value) { put(context, "com.welsanor.key.use.http.in.numbering.plan.enabled", value); }

    /** Favourites are supported from server 5.2 unless set otherwise. */
    public static boolean isSupportFavorite(Context context) {
        return bool(context, "com.welsanor.key.support_favorite", isVersionAtLeast(getLastLoginServerVersion(context), "5.2"));
    }

    public static void setSupportFavorite(Context context, boolean value) { put(context, "com.welsanor.key.support_favorite", value); }

    public static String getHealthcareHomeUrl(Context context) { return prefs(context).getString("com.welsanor.key.healthcare.home.url", ""); }

    public static void setHealthcareHomeUrl(Context context, String value) {
        prefs(context).edit().putString("com.welsanor.key.healthcare.home.url", value).apply();
    }

    /** 0 orders contacts "first last", anything else "last first". */
    public static int getContactsOrderBy(Context context) {
        try {
            return Integer.parseInt(prefs(context).getString("pref_contacts_order_by", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isPushToTalkHeadsetControlled(Context context) {
        return bool(context, "preference_push_to_talk_controlled_with_headset", true);
    }

    /** Headset control is on and a Bluetooth headset is connected. */
    public static boolean isHeadsetPttReady(Context context) {
        if (!isPushToTalkHeadsetControlled(context)) return false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled()
                && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    /** The app badge is drawn by the app itself only below Android 7. */
    public static boolean isBadgeEnabled() { return Build.VERSION.SDK_INT < 24; }

    // ---- device and process
    public static boolean isKyoceraNp501kc() {
        return "KYOCERA".equalsIgnoreCase(Build.MANUFACTURER) && "NP501KC".equalsIgnoreCase(Build.MODEL);
    }

    /** True only while the process is exactly CREATED (no activity started yet). */
    public static boolean isActivityCreated() {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState() == Lifecycle.State.CREATED;
    }

    /** "package;device-uuid": the device as the server knows it. */
    public static String getDeviceInfoString(Context context) {
        return context.getPackageName() + ";" + getDeviceUuid(context);
    }

    static synchronized String getDeviceUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** The backend host the app signed in to. */
    public static String getCurrentHost(Context context) { return AccountKeys.getHost(context); }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    // ---- text checks
    public static boolean isValidIpv4(String ipv4) {
        if (ipv4 == null) return false;
        String[] parts = ipv4.split("\\.", -1);
        if (parts.length != 4) return false;
        try {
            for (String part : parts) {
                int n = Integer.parseInt(part);
                if (n < 0 || n > 255) return false;
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isValidUsPhoneNumber(String number) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            return util.isValidNumberForRegion(util.parse(number, "US"), "US");
        } catch (NumberParseException e) {
            return false;
        }
    }

    /** The number in international form (+ and country code), read in the device's country; as it is when unreadable. */
    public static String getNumberWithCountryCode(String number) {
        if (number.startsWith("+")) return number;
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            return util.format(util.parse(number, java.util.Locale.getDefault().getCountry()), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return number;
        }
    }

    // ---- written at login (LoginManager)
    public static void setLastLoginServerVersion(Context context, String version) {
        prefs(context).edit().putString("pref_last_login_server_version", version).apply();
    }

    public static void setMessagingEnabled(Context context, boolean value) { put(context, "com.welsanor.key.messaging.enabled", value); }

    public static void setFourPointZero(Context context, boolean value) { put(context, "com.welsanor.key.server.four_point_zero", value); }
}
