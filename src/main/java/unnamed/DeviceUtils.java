/*
 * Static helpers for an Android app, most of them typed getters and setters over the default
 * shared preferences for feature flags, licenses, server version and server time zone. The stored
 * login server version feeds isVersionAtLeast, which pads each dotted segment through padVersion
 * and padSegments so that plain string comparison orders versions. setServerTimezone writes the
 * server offset together with a derived zone id, and the difference to the device offset is cached
 * in the static serverTimeDiff. setServerTimezone should therefore run before getServerTimeDiff,
 * or the stored offset reads as 0. Other members format dates and durations, parse phone numbers
 * with libphonenumber, derive a persistent device UUID, query power, audio and Bluetooth state,
 * and move legacy storage folders once per install.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.welsanor.frsiplibrary.R;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {

    public static final String TAG = "sp3";
    /**
     * Cached difference in seconds between the server's time zone offset and the device's raw
     * offset. -1 marks it as not yet computed, so a real difference of -1 second is recomputed on
     * every call to updateServerTimeDiff. The value is shared by all callers in the process and is
     * replaced whenever setServerTimezone runs.
     */
    public static long serverTimeDiff = -1;

    /**
     * Logs the build manufacturer and model, then reports whether both match the two fixed
     * strings, ignoring case.
     */
    public static boolean isKyoceraNp501kc() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        Logger.debug( TAG, new Object[]{ manufacturer + " / " + model } );
        return manufacturer.equalsIgnoreCase( "KYOCERA" ) && model.equalsIgnoreCase( "NP501KC" );
    }

    /**
     * The key comes from string resources, so it must match the one isAutostartEnabled reads.
     * apply() writes asynchronously and reports nothing about success.
     */
    public static void setAutostartEnabled( Context context, boolean value ) {

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences( context );

        sharedPreferences.edit()
                .putBoolean( context.getString( R.string.pref_autostart_key ), value )
                .apply();
    }

    /**
     * Reads false until setAutostartEnabled has stored a value.
     */
    public static boolean isAutostartEnabled( Context context ) {

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences( context );

        return sharedPreferences.getBoolean( context.getString( R.string.pref_autostart_key ),
                                             false );
    }

    public static void setFirstLaunch( Context context,
                                       boolean isFirstLaunch ) {

        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putBoolean( "pref_first_launch", isFirstLaunch )
                .apply();
    }

    /**
     * Defaults to true, so a fresh install counts as a first launch until setFirstLaunch(context,
     * false) is called.
     */
    public static boolean isFirstLaunch( Context context ) {

        return PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "pref_first_launch", true );
    }

    /**
     * Only ever writes true; nothing here clears the flag that isAutoStartAsked reads.
     */
    public static void setAutoStartAsked( Context context ) {

        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putBoolean( "com.welsanor.key.auto.start.was.asked_ver2", true )
                .apply();
    }

    public static boolean isAutoStartAsked( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "com.welsanor.key.auto.start.was.asked_ver2", false );
    }

    public static void setHealthcareHomeUrl( Context context,
                                             String value ) {

        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putString( "com.welsanor.key.healthcare.home.url", value )
                .apply();
    }

    /**
     * Returns an empty string when no URL has been stored.
     */
    public static String getHealthcareHomeUrl( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getString( "com.welsanor.key.healthcare.home.url", "" );
    }

    /**
     * The order is kept as a string (see setContactsOrderBy) and parsed here, so a stored value
     * that is not an integer makes parseInt throw NumberFormatException. A null context
     * short-circuits to 0, the same value as the stored default.
     */
    public static int getContactsOrderBy( Context context ) {
        if (context != null) {
            return Integer.parseInt( PreferenceManager.getDefaultSharedPreferences( context )
                                             .getString( "pref_contacts_order_by", "0" ) );
        }
        return 0;
    }

    public static void setContactsOrderBy( Context context, int orderBy ) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences( context )
                .edit();
        // Stored as text, e.g. 2 becomes "2", which getContactsOrderBy parses back.
        editor.putString( "pref_contacts_order_by", "" + orderBy );
        editor.apply();
    }

    /**
     * An explicitly stored value wins. Otherwise the default is derived from the last login server
     * version: with "5.2" or "5.10" stored the result is true, and with nothing stored (the empty
     * string) it is false.
     */
    public static boolean isSupportFavorite( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "com.welsanor.key.support_favorite", isVersionAtLeast( getLastLoginServerVersion( context ), "5.2" ) );
    }


    public static void setSupportFavorite( Context context, boolean value ) {
        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putBoolean( "com.welsanor.key.support_favorite", value )
                .apply();
    }

    /**
     * Default false. This flag and the separate "enabled" flag below use different keys, and
     * neither setter touches the other.
     */
    public static boolean isUseHttpNumberingPlan( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "com.welsanor.key.use.http.in.numbering.plan", false );
    }

    public static void setUseHttpNumberingPlan( Context context, boolean value ) {
        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putBoolean( "com.welsanor.key.use.http.in.numbering.plan", value )
                .apply();
    }

    public static boolean isUseHttpNumberingPlanEnabled( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "com.welsanor.key.use.http.in.numbering.plan.enabled", false );
    }

    public static void setUseHttpNumberingPlanEnabled( Context context, boolean value ) {
        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putBoolean( "com.welsanor.key.use.http.in.numbering.plan.enabled", value )
                .apply();
    }

    /**
     * The server feature flags in this group all default to false until a setter stores a value.
     */
    public static boolean isServerSideConferenceEnabled( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "com.welsanor.key.server.side.conference.enabled", false );
    }

    public static void setServerSideConferenceEnabled( Context context, boolean value ) {
        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putBoolean( "com.welsanor.key.server.side.conference.enabled", value )
                .apply();
    }

    public static boolean isMeetMeConferenceEnabled( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "com.welsanor.key.meetme.conference.enabled", false );
    }

    public static void setMeetMeConferenceEnabled( Context context, boolean value ) {
        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putBoolean( "com.welsanor.key.meetme.conference.enabled", value )
                .apply();
    }

    public static boolean isMessagingEnabled( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "com.welsanor.key.messaging.enabled", false );
    }

    public static void setMessagingEnabled( Context context, boolean value ) {
        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putBoolean( "com.welsanor.key.messaging.enabled", value )
                .apply();
    }

    public static boolean isLocalServerDownloadLogEnabled( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "com.welsanor.key.local.server.download.log", false );
    }

    public static void setLocalServerDownloadLog( Context context, boolean value ) {
        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putBoolean( "com.welsanor.key.local.server.download.log", value )
                .apply();
    }

    /**
     * keyPrefix is prepended to the fixed key, so each prefix keeps its own count. The same prefix
     * must be passed to setVoicemailCount to read back what it wrote.
     */
    public static int getVoicemailCount( Context context, String keyPrefix ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getInt( keyPrefix + "com.welsanor.key.voicemail.count", 0 );
    }

    public static void setVoicemailCount( Context context, String keyPrefix, int count ) {
        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putInt( keyPrefix + "com.welsanor.key.voicemail.count", count )
                .apply();
    }

    /**
     * Reads the permissions JSON from a separate named preferences file rather than the default
     * one. When nothing is stored, the empty string makes the JSONObject constructor throw. That
     * JSONException, or one thrown by fromJson, leads to the fallback object built below.
     */
    public static MessagePermissions getMessagePermissions( Context context ) {
        String json = context.getSharedPreferences( "com.welsanor.messaging.model.MessageInfo", Context.MODE_PRIVATE )
                .getString( "com.welsanor.messaging.model.MessageInfo.PREF_MESSAGE_INFO_PERMISSION", "" );
        try {
            return MessagePermissions.fromJson( new JSONObject( json ) );
        } catch (JSONException e) {
            Logger.debug( "Permission feature is not yet available for frSIP apps." );
            // All nine flags get the same value: all true for an app that is not restricted, all
            // false for a restricted one.
            return new MessagePermissions( !PermissionUtils.isRestrictedApp(),
                                           !PermissionUtils.isRestrictedApp(),
                                           !PermissionUtils.isRestrictedApp(),
                                           !PermissionUtils.isRestrictedApp(),
                                           !PermissionUtils.isRestrictedApp(),
                                           !PermissionUtils.isRestrictedApp(),
                                           !PermissionUtils.isRestrictedApp(),
                                           !PermissionUtils.isRestrictedApp(),
                                           !PermissionUtils.isRestrictedApp() );
        }
    }

    /**
     * Writes the JSON form into the same file and key that getMessagePermissions reads, so a
     * stored value replaces the fallback there.
     */
    public static void setMessagePermissions( Context context, MessagePermissions permissions ) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences( "com.welsanor.messaging.model.MessageInfo", Context.MODE_PRIVATE )
                .edit();
        editor.putString( "com.welsanor.messaging.model.MessageInfo.PREF_MESSAGE_INFO_PERMISSION",
                          permissions.toJson().toString() );
        editor.apply();
    }

    public static void setCallPull( Context context, boolean value ) {

        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putBoolean( "com.welsanor.key.call.pull", value )
                .apply();
    }

    public static boolean isCallPullEnabled( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "com.welsanor.key.call.pull", false );
    }

    /**
     * Takes the server offset in seconds, the same unit as a TimeZone raw offset divided by 1000.
     * It persists both the number and a zone id derived from it, then forces updateServerTimeDiff
     * so the cache matches. The int cast happens before multiplying, so 3600 seconds becomes
     * 3600000 ms for the zone lookup.
     */
    public static void setServerTimezone( Context context, long serverTimezone ) {

        Logger.verbose( "setServerTimezone timezone, %d", serverTimezone );

        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences( context )
                .edit();

        editor.putLong( "com.welsanor.key.server.timezone", serverTimezone );
        // When no zone has that raw offset, a null id is stored; getServerTimeZone then derives it
        // again from the numeric offset.
        editor.putString( "com.welsanor.key.server.timezone.str", DeviceUtils.timeZoneIdFromOffset( (int) serverTimezone * 1000 ) );
        editor.apply();

        updateServerTimeDiff( serverTimezone, true );
    }

    /**
     * Recomputes only when nothing is cached or forceUpdate is set; otherwise the cached value is
     * returned unchanged. Example: a server offset of 3600 (UTC+1) and a device at UTC-5 give 3600
     * - (-18000) = 21600 seconds.
     */
    public static long updateServerTimeDiff( long serverTimezone, boolean forceUpdate ) {

        if (serverTimeDiff == -1 || forceUpdate) {

            // getRawOffset is in milliseconds and ignores daylight saving, so dividing by 1000
            // matches the seconds unit of serverTimezone, and summer time is never part of the
            // difference.
            long timeZoneGMT = TimeZone.getDefault().getRawOffset() / 1000;
            serverTimeDiff = serverTimezone - timeZoneGMT;
            Logger.info( "getServerTimeDiff, timeZoneGMT:%d serverTimeDiff:%d serverGMT:%d",
                         timeZoneGMT,
                         serverTimeDiff,
                         serverTimezone );
        }

        return serverTimeDiff;
    }

    /**
     * Prefers the cached zone id. Without one, it falls back to the stored seconds offset, using
     * -1 as the marker for a missing value (unlike getServerTimezoneOffset, which defaults to 0),
     * and caches whatever id that yields. Returns null when there is neither a zone id nor an
     * offset with a matching zone.
     */
    public static TimeZone getServerTimeZone( Context context ) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( context );

        String timeZoneStr = sharedPreferences.getString( "com.welsanor.key.server.timezone.str", null );
        Logger.info( "get time zone:%s", timeZoneStr );

        if (timeZoneStr != null) {
            return TimeZone.getTimeZone( timeZoneStr );
        } else {
            long offset = PreferenceManager.getDefaultSharedPreferences( context )
                    .getLong( "com.welsanor.key.server.timezone", -1 );

            String timeZoneIdString = offset == -1 ? null : timeZoneIdFromOffset( (int) (offset) * 1000 );
            // Caches the derived id for the next call. Writing null removes the key, so this
            // branch runs again on the next call.
            PreferenceManager.getDefaultSharedPreferences( context )
                    .edit()
                    .putString( "com.welsanor.key.server.timezone.str", timeZoneIdString )
                    .apply();

            if (timeZoneIdString != null)
                return TimeZone.getTimeZone( timeZoneIdString );
            else
                return null;
        }
    }

    /**
     * offset is in milliseconds. Several zones usually share a raw offset, so the first id listed
     * for it is picked; for example, 3600000 yields one of the zones at UTC+1. When no zone
     * matches, the result is null and an error is logged.
     */
    public static String timeZoneIdFromOffset( int offset ) {
        String timeZoneString;
        String[] ids = TimeZone.getAvailableIDs( offset );

        timeZoneString = ids != null && ids.length > 0 ? ids[0] : null;

        if (timeZoneString == null) {
            Logger.error( "unable to set time zone, diff:%d", offset );
        } else {
            Logger.info( "set time zone:%s", timeZoneString );
        }

        return timeZoneString;
    }

    /**
     * Uses the cached difference when present. Otherwise it computes the difference from the
     * stored offset, which reads as 0 (UTC) when setServerTimezone has never run.
     */
    public static long getServerTimeDiff( Context context ) {
        return updateServerTimeDiff( getServerTimezoneOffset( context ), false );
    }

    public static long getServerTimezoneOffset( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getLong( "com.welsanor.key.server.timezone", 0 );
    }


    public static void setLastLoginServerVersion( Context context, String value ) {
        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putString( "pref_last_login_server_version", value )
                .apply();
    }

    public static String getLastLoginServerVersion( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getString( "pref_last_login_server_version", "" );
    }

    /**
     * Same comparison as the isSupportFavorite default, so an empty stored version counts as below
     * "5.2".
     */
    public static boolean isServer52OrLater( Context context ) {
        return isVersionAtLeast( getLastLoginServerVersion( context ), "5.2" );
    }

    public static boolean isFourPointZero( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "com.welsanor.key.server.four_point_zero", false );
    }

    public static void setFourPointZero( Context context, boolean isFourPointZero ) {
        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putBoolean( "com.welsanor.key.server.four_point_zero", isFourPointZero )
                .apply();
    }

    /**
     * Requires both the headset-control preference (default true) and a connected Bluetooth
     * headset.
     */
    public static boolean isHeadsetPttReady( Context context ) {
        return isPushToTalkHeadsetControlled( context ) &&
                isBluetoothHeadsetConnected( context );
    }

    public static boolean isPushToTalkHeadsetControlled( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "preference_push_to_talk_controlled_with_headset", true );
    }

    /**
     * Like the PTT and BMS setters below, this stores the flag asynchronously and then logs the
     * new value; the matching getters default to false.
     */
    public static void setSmsLicense( Context context, boolean isLicensed ) {
        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putBoolean( "com.welsanor.key.sms.server.license", isLicensed )
                .apply();

        Logger.debug( "Setting SMS access to " + isLicensed );
    }

    public static boolean isSmsLicensed( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "com.welsanor.key.sms.server.license", false );
    }

    public static void setPttLicense( Context context, boolean isLicensed ) {

        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putBoolean( "com.welsanor.key.ptt.server.license", isLicensed )
                .apply();

        Logger.debug( "Setting PTT access to " + isLicensed );
    }

    public static boolean isPttLicensed( Context context ) {

        return PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "com.welsanor.key.ptt.server.license", false );
    }

    public static void setBmsLicense( Context context, boolean isLicensed ) {

        PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putBoolean( "com.welsanor.key.bms.server.license", isLicensed )
                .apply();

        Logger.debug( "Setting BMS access to " + isLicensed );
    }

    public static boolean isBmsLicensed( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "com.welsanor.key.bms.server.license", false );
    }

    /**
     * Pads each dot-separated segment to 10 characters; see padSegments.
     */
    public static String padVersion( String version ) {
        return padSegments( version, ".", 10 );
    }

    /**
     * Compare two string versions and return true if first is equal or greater
     * than the second.
     *
     * @return true if first is equal or greater than the second
     */
    public static boolean isVersionAtLeast( String first, String second ) {
        // Segments are right-aligned, so "5.10" pads to "         5        10" and "5.2" to "
        // 5         2". The space before 2 sorts below the 1, so 5.10 is at least 5.2. A version
        // with more segments sorts after its own prefix, so "5.2.1" is at least "5.2".
        return padVersion( first ).compareTo( padVersion( second ) ) >= 0;
    }

    /** Hex encoded MD5 digest of the string's bytes in the default charset. */
    public static String md5( String input ) {
        try {
            // getBytes() uses the platform default charset, so the digest depends on that charset
            // for non-ASCII text.
            byte[] digest = MessageDigest.getInstance( "MD5" ).digest( input.getBytes() );
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // OR-ing 0x100 forces a three-digit hex string, and substring(1, 3) keeps the low
                // two digits. For example, byte 0x0a becomes "10a" and then "0a", so the leading
                // zero is kept.
                sb.append( Integer.toHexString( digest[ i ] & 0xff | 0x100 ).substring( 1, 3 ) );
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // On failure callers get null rather than an exception, so results must be
            // null-checked.
            return null;
        }
    }

    /**
     * Frames are concatenated with no separator, and null or empty input yields an empty string.
     */
    public static String stackTraceToString( StackTraceElement[] elements ) {
        StringBuilder sb = new StringBuilder();
        if (elements != null && elements.length > 0) {
            for (StackTraceElement element : elements) {
                sb.append( element.toString() );
            }
        }
        return sb.toString();
    }

    /**
     * Formats the hours and minutes of the given duration in milliseconds as a
     * localized short time, falling back to "HH:mm".
     */
    public static String formatMillisAsTime( long millis ) {

        // Splits the duration into whole hours and the remaining whole minutes, dropping seconds.
        // Example: 5,430,000 ms is 1 h 30 min 30 s, which gives "01:30".
        long hours = TimeUnit.MILLISECONDS.toHours( millis );
        long minutes = TimeUnit.MILLISECONDS.toMinutes( millis
                - TimeUnit.HOURS.toMillis( hours ) );

        String twoDigitsH = twoDigits( (int) hours );
        String twoDigitsM = twoDigits( (int) minutes );
        String formatted = twoDigitsH + ":" + twoDigitsM;
        try {
            SimpleDateFormat s = new SimpleDateFormat( "HH:mm",
                                                       Locale.getDefault() );
            // Parsing into a Date lets the locale's short time style render the value, e.g. "1:30
            // AM" in a 12-hour locale. SimpleDateFormat is lenient by default, so 25 hours gives
            // "25:00", which rolls over to 01:00.
            Date date = s.parse( formatted );
            return DateFormat.getTimeInstance( DateFormat.SHORT ).format( date );
        } catch (Exception e) {
            // Any parse or format failure returns the plain zero-padded "HH:mm" text.
            return formatted;
        }
    }

    /**
     * Hours and minutes become a duration so formatMillisAsTime can render them, e.g. (9, 5) gives
     * 32,700,000 ms and then "09:05" before localizing.
     */
    public static String formatDuration( int hours, int minutes ) {
        return formatMillisAsTime( toMillis( hours, minutes ) );
    }

    public static long toMillis( int hours, int minutes ) {
        return TimeUnit.HOURS.toMillis( hours ) + TimeUnit.MINUTES.toMillis( minutes );
    }

    public static String formatTimeShort( long millis ) {
        return DateFormat.getTimeInstance( DateFormat.SHORT ).format( millis );
    }

    /**
     * Uses the same hour and minute split as formatMillisAsTime, but renders through
     * DateUtils.formatDateTime with FORMAT_SHOW_TIME, which follows the device's 12- or 24-hour
     * setting.
     */
    public static String formatTimeLocalized( Context context, long millis ) {

        long hours = TimeUnit.MILLISECONDS.toHours( millis );
        long minutes = TimeUnit.MILLISECONDS.toMinutes( millis
                - TimeUnit.HOURS.toMillis( hours ) );

        String twoDigitsH = twoDigits( (int) hours );
        String twoDigitsM = twoDigits( (int) minutes );
        String formatted = twoDigitsH + ":" + twoDigitsM;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm",
                                                         Locale.getDefault() );
            Date date = sdf.parse( formatted );
            long timeMillis = date.getTime();
            return DateUtils.formatDateTime( context, timeMillis,
                                             DateUtils.FORMAT_SHOW_TIME );
        } catch (Exception e) {
            return formatted;
        }
    }

    public static String formatDateFull( int year, int month, int day ) {
        return formatDate( year, month, day, true );
    }

    /**
     * month is 1-based here and is converted to Calendar's 0-based month. The calendar keeps the
     * current time of day, which the date-only format hides. With full set to false, the year is
     * ignored and only month and day are shown.
     */
    public static String formatDate( int year, int month, int day, boolean full ) {
        if (full) {
            Calendar calendar = Calendar.getInstance();
            calendar.set( year, month - 1, day );
            return formatDateShort( calendar.getTimeInMillis() );
        } else {
            return formatMonthDay( month, day );
        }
    }

    /** Medium date format. */

    public static String formatDateShort( final long millis ) {
        return DateFormat.getDateInstance( DateFormat.MEDIUM )
                .format( millis );
    }

    /** Month-date format. */
    public static String formatMonthDay( int month,
                                         int day ) {

        String twoDigitsM = twoDigits( month );
        String twoDigitsD = twoDigits( day );

        // Padding gives the "MM-dd" shape the pattern below parses, e.g. month 3 and day 7 become
        // "03-07".
        String formatted = twoDigitsM + "-" + twoDigitsD;

        try {
            SimpleDateFormat s = new SimpleDateFormat( "MM-dd",
                                                       Locale.getDefault() );
            Date date = s.parse( formatted );
            long millis = date.getTime();

            String dayOfMonthLiteral = "";

            // Japanese and Chinese locales get a day suffix character after the number. Other
            // languages use plain "MMMM d", e.g. "March 7" in English.
            if (Locale
                    .getDefault()
                    .getLanguage()
                    .equals( Locale.JAPAN.getLanguage() ) || Locale
                    .getDefault()
                    .getLanguage()
                    .equals( Locale.CHINA.getLanguage() )) {
                dayOfMonthLiteral = "\u65e5"; // date of month
            }

            String localizedFormat = "MMMM d" + dayOfMonthLiteral;
            SimpleDateFormat sdf = new SimpleDateFormat( localizedFormat,
                                                         Locale.getDefault() );
            return sdf.format( millis );
        } catch (ParseException e) {
            e.printStackTrace();
            return formatted;
        }
    }

    /** Full date and time format. */

    public static String formatDateTime( final long millis ) {
        return DateFormat
                .getDateTimeInstance( DateFormat.MEDIUM, DateFormat.SHORT )
                .format( millis );
    }

    /**
     * Compares year and day-of-year in the default time zone, so two instants match only when they
     * fall on the same local calendar day, whatever their times.
     */
    public static boolean isSameDay( Date date1, Date date2 ) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime( date1 );
        calendar2.setTime( date2 );
        return calendar1.get( Calendar.YEAR ) == calendar2.get( Calendar.YEAR )
                && calendar1.get( Calendar.DAY_OF_YEAR ) == calendar2.get( Calendar.DAY_OF_YEAR );
    }

    /** Short date and time format. */

    public static String formatDateTimeLong( final long millis ) {
        return DateFormat
                .getDateTimeInstance( DateFormat.SHORT, DateFormat.SHORT )
                .format( millis );
    }

    /**
     * Pads single-digit values with a leading zero, e.g. 7 becomes "07"; values of 10 and above
     * are returned as is.
     */
    public static String twoDigits( int n ) {
        return (n >= 10) ? String.valueOf( n ) : "0" + String.valueOf( n );
    }

    /**
     * Calendar months are 0-based, so adding 1 returns 1 to 12.
     */
    public static int currentMonth() {
        return Calendar.getInstance().get( Calendar.MONTH ) + 1;
    }

    public static int currentDayOfMonth() {
        return Calendar.getInstance().get( Calendar.DAY_OF_MONTH );
    }

    public static int currentYear() {
        return Calendar.getInstance().get( Calendar.YEAR );
    }

    /**
     * Checks for validity whether the string data is a valid IPv4 address or
     * not.
     *
     * @param ipv4
     *            The ipv4 string
     * @return <code>true</code> if this ipv4 is valid, else
     *         <code>false</code>
     */
    public static boolean isValidIpv4( String ipv4 ) {
        try {
            if (ipv4 == null || ipv4.isEmpty()) {
                return false;
            }
            // Splits on a literal dot. String.split drops trailing empty strings, so "1.2.3.4."
            // also yields four parts; the endsWith check below rejects it.
            String[] parts = ipv4.split( "\\." );
            if (parts.length != 4) {
                return false;
            }
            for (String s : parts) {
                // Non-numeric parts such as "a", or an empty part from "1..2.3", throw
                // NumberFormatException, which is caught below as invalid.
                int i = Integer.parseInt( s );
                if ((i < 0) || (i > 255)) {
                    return false;
                }
            }
            return !ipv4.endsWith( "." );
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Splits the string at the literal pattern and left-pads each segment with
     * spaces to the given width. Used for version strings such as "5.2" and
     * "5.11", so that the padded strings can be compared simply by
     * String.compareTo().
     */
    public static String padSegments( String str, String pattern, int width ) {

        // Pattern.LITERAL makes the separator match as plain text, so "." is not a regex wildcard.
        // Each segment is right-aligned by the "%<width>s" format. The compareTo ordering stays
        // numeric only while every segment fits in width characters, because longer segments are
        // not cut.
        String[] segs = Pattern.compile( pattern, Pattern.LITERAL ).split( str );
        StringBuilder sb = new StringBuilder();
        String formatting = "%" + width + "s";
        for (String s : segs) {
            sb.append( String.format( formatting, s ) );
        }

        return sb.toString();
    }

    /**
     * True only when the process lifecycle is exactly CREATED, i.e. created but not started or
     * stopped again. STARTED and RESUMED both give false.
     */
    public static boolean isActivityCreated() {

        Lifecycle.State currentState = ProcessLifecycleOwner
                .get()
                .getLifecycle()
                .getCurrentState();

        return currentState == Lifecycle.State.CREATED;
    }

    /**
     * True in STARTED or RESUMED, so any state from started upward counts.
     */
    public static boolean isProcessStarted() {

        return ProcessLifecycleOwner
                .get()
                .getLifecycle()
                .getCurrentState()
                .isAtLeast( Lifecycle.State.STARTED );
    }

    /**
     * Returns the android id of the device, can be used to uniquely identify
     * devices running your app.
     */
    public static String getAndroidId( Context context ) {
        return Settings.Secure.getString( context.getContentResolver(),
                                          Settings.Secure.ANDROID_ID );
    }

    /**
     * Returns a device info string made of the package name and a persisted
     * device UUID.
     */
    public static String getDeviceInfoString( Context context ) {
        // Joins the package name and the UUID from DeviceIdHolder with a semicolon. The first call
        // in a process may read or write preferences.
        return context.getPackageName() + ";" +
                DeviceIdHolder.getDeviceUuid( context );
    }

    /**
     * Holds one device UUID per process, backed by a private preferences file so the same value
     * survives restarts. The volatile field and the class lock let the first caller fill it while
     * later callers skip the lock.
     */
    public static class DeviceIdHolder {
        public static volatile UUID deviceUuid;

        /**
         * Inside the lock the value is loaded from prefs without rechecking the field. A thread
         * that waited on the lock therefore re-reads the id stored by the first thread and sets
         * the same UUID.
         */
        public static String getDeviceUuid( Context context ) {
            if (deviceUuid == null) {
                synchronized (DeviceIdHolder.class) {
                    SharedPreferences prefs = context.getSharedPreferences( "device_id.xml", Context.MODE_PRIVATE );
                    String id = prefs.getString( "device_id", null );

                    if (id != null) {
                        // Use the ids previously computed and stored in the
                        // prefs file
                        deviceUuid = UUID.fromString( id );

                    } else {

                        final String androidId = Settings.Secure.getString( context.getContentResolver(),
                                                                            Settings.Secure.ANDROID_ID );

                        // Use the Android ID unless it's broken, in which case
                        // fallback on deviceId,
                        // unless it's not available, then fallback on a random
                        // number which we store
                        // to a prefs file
                        try {
                            // When the Android ID equals this fixed value, it is not used. The
                            // telephony device ID is tried instead, and a random UUID is the last
                            // resort.
                            if (!"9774d56d682e549c".equals( androidId )) {
                                // nameUUIDFromBytes builds a name-based UUID from the UTF-8 bytes,
                                // so the same ID always maps to the same UUID.
                                deviceUuid = UUID.nameUUIDFromBytes(
                                        androidId.getBytes( "utf8" ) );
                            } else {
                                final String deviceId = ((TelephonyManager) context
                                        .getSystemService( Context.TELEPHONY_SERVICE ))
                                        .getDeviceId();
                                deviceUuid = deviceId != null
                                        ? UUID.nameUUIDFromBytes( deviceId.getBytes( "utf8" ) )
                                        : UUID.randomUUID();
                            }
                        } catch (UnsupportedEncodingException e) {

                            // UTF-8 is a charset every Java platform must support, so this path is
                            // not expected; it would surface as an unchecked exception.
                            throw new RuntimeException( e );
                        }

                        // Write the value out to the prefs file
                        prefs.edit().putString( "device_id", deviceUuid.toString() ).commit();
                    }
                }
            }

            return deviceUuid.toString() + "";
        }
    }

    public static Calendar calendarFromMillis( long millis ) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis( millis );
        return cal;
    }

    /**
     * Parses with US as the default region and checks validity there. A parse failure is logged
     * and returns false.
     */
    public static boolean isValidUsNumber( String number ) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            return phoneUtil.isValidNumberForRegion( phoneUtil.parse( number, "US" ), "US" );
        } catch (NumberParseException e) {
            Logger.error( "Exception: %s", e.getMessage() );
            return false;
        }
    }

    /**
     * Formats the number as E.164, first read as an international number and,
     * if that is not valid, in the default locale's country.
     */
    public static String formatToE164( String number ) {
        // A leading + is added so the first parse can read the country code; parsing with a null
        // region only succeeds when the text starts with +.
        String withPlus = !number.startsWith( "+" ) ? "+" + number : number;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse( withPlus, null );
            // If the +-prefixed reading is not a valid number, the original text is parsed again
            // with the default locale's country as region. A parse failure in either step is
            // logged and leaves the input unchanged, so the result is not always E.164.
            number = phoneUtil.format( !phoneUtil.isValidNumber( phoneNumber )
                                               ? phoneUtil.parse( number, Locale.getDefault().getCountry() )
                                               : phoneNumber,
                                       PhoneNumberUtil.PhoneNumberFormat.E164 );
        } catch (NumberParseException e) {
            Logger.error( "error during parsing a number" );
        }
        return number;
    }

    /**
     * Formats for the device country (using the legacy single-argument call before Android 5),
     * then turns dashes into spaces and removes all spaces, keeping other characters. For example,
     * "(415) 555-0100" becomes "(415)5550100". A null from formatting returns the input.
     */
    public static String formatPhoneNumber( String number ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String formatted = PhoneNumberUtils.formatNumber( number, Locale.getDefault().getCountry() );
            return formatted != null ? formatted.replaceAll( "-", " " ).replace( " ", "" ) : number;
        }
        String formatted = PhoneNumberUtils.formatNumber( number );
        return formatted != null ? formatted.replaceAll( "-", " " ).replace( " ", "" ) : number;
    }

    /**
     * Adds a missing + so the number is read as international, then maps its country calling code
     * to the library's main region, e.g. a +1 number gives "US". Returns null when the text cannot
     * be parsed.
     */
    public static String getRegionCode( String phoneNumberWithCountryCode )  {
        if ( !phoneNumberWithCountryCode.startsWith("+") ) {
            phoneNumberWithCountryCode = "+" + phoneNumberWithCountryCode;
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            phoneNumber = phoneUtil.parse(phoneNumberWithCountryCode, null);
        } catch (NumberParseException e) {
            Logger.error("error during parsing a number");
        }
        if ( phoneNumber == null ) return null;
        return phoneUtil.getRegionCodeForCountryCode( phoneNumber.getCountryCode() );
    }

    /**
     * The argument is used as a region code, so getCountryCode("US") returns 1, and the library
     * gives 0 for an unknown region.
     */
    public static int getCountryCode( String phoneNumber )  {
        PhoneNumberUtil phoneUtil =
                PhoneNumberUtil.getInstance();

        return phoneUtil.getCountryCodeForRegion( phoneNumber );
    }

    /** Sends a local broadcast with the given action and string extras. */
    public static void sendLocalBroadcast( Context context, String action, Map<String, String> data ) {

        // Each map entry becomes a string extra, and a null map sends the bare action. Delivery is
        // left to BroadcastSender.
        Intent intent = new Intent( action );
        if (data != null)
            for (String key : data.keySet())
                intent.putExtra( key, data.get( key ) );
        BroadcastSender.getInstance( context )
                .sendBroadcast( intent );
    }

    /**
     * Uses the androidx preference manager with commit(), so the write is synchronous and the
     * return value says whether it was saved. A null pushMode throws when unboxed.
     */
    public static boolean setPushMode( Context context, Boolean pushMode ) {
        return androidx.preference.PreferenceManager.getDefaultSharedPreferences( context )
                .edit()
                .putBoolean( "preference_push_mode", pushMode )
                .commit();
    }

    /**
     * Reads the key that setPushMode writes; it stays false until set.
     */
    public static boolean isPushMode( Context context ) {
        return androidx.preference.PreferenceManager.getDefaultSharedPreferences( context )
                .getBoolean( "preference_push_mode", false );
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public static void hideKeyboard( Activity activity ) {
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getApplicationContext()
                    .getSystemService( Context.INPUT_METHOD_SERVICE );
            inputManager.hideSoftInputFromWindow(
                    currentFocusedView.getWindowToken(), 0 );
        }
    }

    /**
     * colorToApply is a color resource id, resolved through getResources().getColor(). Below
     * Android 5 the method returns without changing anything.
     */
    public static void setStatusBarColor( Activity activity, int colorToApply ) {
        if (!isSdkAtLeast( Build.VERSION_CODES.LOLLIPOP ))
            return;

        Window window = activity.getWindow();

        // setStatusBarColor only takes effect with the system-bar-backgrounds flag set and
        // translucent status cleared, hence the two flag calls first.
        window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );

        // finally change the color
        window.setStatusBarColor( activity.getResources().getColor( colorToApply ) );
    }

    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY, the same matching
     * startActivity uses for implicit intents.
     */
    public static boolean isIntentResolvable( Context context, Intent intent ) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities =
                packageManager.queryIntentActivities(
                        intent,
                        PackageManager.MATCH_DEFAULT_ONLY );

        return activities.size() > 0;
    }

    public static boolean isSdkAtLeast( int sdkInt ) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    /** Adds the mutable pending intent flag on Android 12 and later. */
    public static int withMutableFlag( int flags ) {
        // Android 12 is API 31 (Build.VERSION_CODES.S); on older versions the flags pass through
        // unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? flags | PendingIntent.FLAG_MUTABLE : flags;
    }

    /**
     * Both availability checks run first, and the stored isFourPointZero flag must also be true;
     * either check alone is enough.
     */
    public static boolean isVoipAvailable( Context context ) {
        return (ServiceChecker.INSTANCE.isServiceAvailable( context ) || FirebaseHelper.isAvailable( context ) ) && isFourPointZero( context );
    }

    /**
     * Scales by the screen's horizontal dpi over the 160 baseline and rounds. For example, xdpi
     * 320 and 10 dp give 320 / 160 * 10 = 20 px. xdpi is a float, so the division is not
     * truncated.
     */
    public static int dpToPx( Context context, final int dp ) {
        return Math.round( context.getResources()
                                   .getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT * dp );
    }


    /**
     * A % not followed by two hex digits is escaped as %25 and a literal + as %2B before decoding.
     * URLDecoder then neither rejects stray percents nor turns + into a space. Example:
     * "a+b%zz%41" becomes "a%2Bb%25zz%41" and decodes to "a+b%zzA". On any exception the partly
     * rewritten text is returned.
     */
    public static String decodeUrlSafe(String url){
        try{
            url = url.replaceAll( "%(?![0-9a-fA-F]{2})","%25" );
            url = url.replaceAll( "\\+","%2B" );
            url = URLDecoder.decode(url, "utf-8");
        } catch (Exception e){
            e.printStackTrace();
        }

        return url;
    }

    public static String getAppName( Context context ) {
        return context.getString( R.string.app_name );
    }

    /**
     * Renames a legacy folder in the external storage root to one named after the app_name
     * resource, but only when PermissionUtils.isMobileApp(context) is true. The preference flag is
     * set only after a successful rename, so a failed attempt is retried on the next call.
     */
    public static void migrateMobileFolder(Context context) {
        if (!PermissionUtils.isMobileApp(context))
            return;

        Logger.debug("trying to migrate frsip mobile folder if it exists");
        Log.d("fearless", "trying to migrate frsip mobile folder if it exists");

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);

        boolean alreadyMigrated = sharedPreferences.getBoolean(
                "com.welsanor.messaging.application.MessagingApplication.FRSIP_TO_WELSANOR_MOBILE_FOLDER",
                false);

        File oldFolder = new File(Environment.getExternalStorageDirectory() + "/frSIP Mobile");
        if (!alreadyMigrated && oldFolder.exists()) {
            File newFolder = new File(Environment.getExternalStorageDirectory() + "/" + getAppName(context));
            if (newFolder.exists()) {
                Logger.debug("Examplecorp Mobile already exists. will try to delete first so renaming will be successful.");
                Log.d("fearless", "Examplecorp Mobile already exists. will try to delete first so renaming will be successful.");

                // File.delete removes a directory only when it is empty, so a non-empty target
                // stays in place and the rename below can fail.
                boolean isDeleted = newFolder.delete();
                if (isDeleted) {
                    Logger.debug("Examplecorp Mobile deleted.");
                    Log.d("fearlees", "Examplecorp Mobile deleted.");
                } else {
                    Logger.debug("Failed to delete new folder.. rename might fail...");
                    Log.e("fearless", "Failed to delete new folder.. rename might fail...");
                }
            }

            // On success the old folder no longer exists, and the flag written below stops further
            // attempts.
            boolean isSuccess = oldFolder.renameTo(newFolder);
            if (isSuccess) {
                Logger.debug("Successful in renaming directory");
                Log.d("fearless", "Successful in renaming directory");

                sharedPreferences.edit()
                        .putBoolean(
                                "com.welsanor.messaging.application.MessagingApplication.FRSIP_TO_WELSANOR_MOBILE_FOLDER",
                                true)
                        .apply();
            } else {
                Logger.error("oldDirectory cannot be named to Examplecorp Mobile");
                Log.e("fearless", "oldDirectory cannot be named to Examplecorp Mobile");
            }
        }
    }

    /**
     * Same migration as migrateMobileFolder, with a different legacy folder and flag key, gated by
     * PermissionUtils.isAcuteApp(). Both methods target the folder named from app_name.
     */
    public static void migrateAcuteFolder(Context context) {
        if (!PermissionUtils.isAcuteApp())
            return;

        Logger.debug("trying to migrate frsip acute folder if it exists");
        Log.d("fearless", "trying to migrate frsip acute folder if it exists");

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);

        boolean alreadyMigrated = sharedPreferences.getBoolean(
                "com.welsanor.messaging.application.MessagingApplication.FRSIP_TO_WELSANOR_ACUTE_FOLDER",
                false);

        File oldFolder = new File(Environment.getExternalStorageDirectory() + "/frSIP Acute");
        if (!alreadyMigrated && oldFolder.exists()) {
            File newFolder = new File(Environment.getExternalStorageDirectory() + "/" + getAppName(context));
            if (newFolder.exists()) {
                Logger.debug("Examplecorp Acute already exists. will try to delete first so renaming will be successful.");
                Log.d("fearless", "Examplecorp Acute already exists. will try to delete first so renaming will be successful.");

                boolean isDeleted = newFolder.delete();
                if (isDeleted) {
                    Logger.debug("Examplecorp Acute deleted.");
                    Log.d("fearlees", "Examplecorp Acute deleted.");
                } else {
                    Logger.debug("Failed to delete new folder.. rename might fail...");
                    Log.e("fearless", "Failed to delete new folder.. rename might fail...");
                }
            }

            boolean isSuccess = oldFolder.renameTo(newFolder);
            if (isSuccess) {
                Logger.debug("Successful in renaming directory");
                Log.d("fearless", "Successful in renaming directory");

                sharedPreferences.edit()
                        .putBoolean(
                                "com.welsanor.messaging.application.MessagingApplication.FRSIP_TO_WELSANOR_ACUTE_FOLDER",
                                true)
                        .apply();
            } else {
                Logger.error("oldDirectory cannot be named to Examplecorp Acute");
                Log.e("fearless", "oldDirectory cannot be named to Examplecorp Acute");
            }
        }
    }

    public static boolean isNeverEnabled() {
        return false;
    }

    public static boolean isAlwaysEnabled() {
        return true;
    }

    /**
     * Compares only the build manufacturer string, ignoring case.
     */
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase( Build.MANUFACTURER );
    }

    /**
     * False below Android 6. Otherwise true in full device idle mode, or in light idle as reported
     * by isLightIdleMode; a null PowerManager skips only the first check.
     */
    public static boolean isPowerSaveActive( Context context ) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && ((pm != null && pm.isDeviceIdleMode()) || isLightIdleMode(context));
    }

    /**
     * Looks up the light-idle getter by name through reflection; its name differs from Android 13
     * (TIRAMISU) on. Any reflection failure is logged and leaves the result false, as does a
     * missing PowerManager.
     */
    public static boolean isLightIdleMode( Context context ) {
        boolean value = false;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            try {
                Method m = null;
                if (isSdkAtLeast( Build.VERSION_CODES.TIRAMISU )) {
                    m = pm.getClass().getDeclaredMethod("isDeviceLightIdleMode");
                } else {
                    m = pm.getClass().getDeclaredMethod("isLightDeviceIdleMode");
                }
                value = (Boolean) m.invoke(pm);
                Logger.error( "isDeviceLightIdleMode %s", value );
            } catch (IllegalAccessException e) {
                Logger.errorWithThrowable(e, "Reflection failed for isLightDeviceIdleMode: %s", e.toString());
            } catch (InvocationTargetException e) {
                Logger.errorWithThrowable(e, "Reflection failed for isLightDeviceIdleMode: %s", e.toString());
            } catch (NoSuchMethodException e) {
                Logger.errorWithThrowable(e, "Reflection failed for isLightDeviceIdleMode: %s", e.toString());
            }
        }
        return value;
    }

    /**
     * Reads the running app's own versionCode. Its own package is installed while it runs, so
     * NameNotFoundException is rethrown unchecked.
     */
    public static int getVersionCode( Context context ) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException( "Could not get package name: " + e );
        }
    }

    /**
     * Returns the hour of day as 0 to 23 in the default time zone.
     */
    public static int currentHour() {
        return Calendar.getInstance().get( Calendar.HOUR_OF_DAY );
    }

    public static int currentMinute() {
        return Calendar.getInstance().get( Calendar.MINUTE );
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * month is 1-based here. The text is built as year.month.dd, e.g. month 3 and day 7 give
     * "<year>.3.07", and it is parsed at local midnight; the "MM" pattern also accepts the
     * unpadded month when parsing.
     */
    public static long dateToMillis(int year, int month, int day) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            String format = year + "." + month + "." + DeviceUtils.twoDigits(day);
            Date date = formatter.parse(format);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();

            // The fallback builds the time with Calendar.set, which keeps the current time of day
            // and takes month as given.
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, day);

            return cal.getTime().getTime();
        }
    }

    /**
     * mutate() gives this drawable its own state, so the filter does not spread to other drawables
     * loaded from the same resource. MULTIPLY multiplies each pixel's channels by the color's, and
     * the same instance is returned.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        drawable.mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        return drawable;
    }

    public static boolean isWiredHeadsetOn2( Context context ) {
        AudioManager audioManager = (AudioManager) context.getSystemService( Context.AUDIO_SERVICE );

        return audioManager.isWiredHeadsetOn();
    }

    /**
     * Returns true only when the default adapter exists, is enabled, and reports the headset
     * profile as connected.
     */
    public static boolean isBluetoothHeadsetConnected( Context context ) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        int permissionCheck = ColorResolver.checkSelfPermission( context, "android.permission.BLUETOOTH_CONNECT" );

        // 0 is PERMISSION_GRANTED. A missing permission is logged, and from Android 12 it counts as
        // no headset.
        if (permissionCheck != 0) {
            Logger.error( "BLUETOOTH CONNECT Permission Required." );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return false;
            }
        }

        // No adapter or a disabled adapter counts as no headset.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return false;
        }

        int state = bluetoothAdapter.getProfileConnectionState( BluetoothProfile.HEADSET );
        return state == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Copies the entries to a list, sorts them ascending by value, and rebuilds a LinkedHashMap so
     * iteration follows that order. The sort is stable, so equal values keep the input map's
     * order, and a null value throws when compared. Example: {a=3, b=1, c=2} becomes {b=1, c=2,
     * a=3}.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue( final Map<K, V> map ) {
        List<Map.Entry<K, V>> list = new LinkedList<>( map.entrySet() );

        Collections.sort( list, new Comparator<Map.Entry<K, V>>() {

            @Override
            public int compare( Map.Entry<K, V> o1, Map.Entry<K, V> o2 ) {
                return o1.getValue()
                        .compareTo( o2.getValue() );
            }
        } );

        Map<K, V> result = new LinkedHashMap<>();
        for (Iterator<Map.Entry<K, V>> it = list.iterator(); it.hasNext();) {
            Map.Entry<K, V> entry = it.next();
            result.put( entry.getKey(), entry.getValue() );
        }

        return result;
    }

    /** Returns true if the first date is later than the second. */
    public static boolean isBefore( int startYear, int startMonth, int startDay,
            int endYear, int endMonth, int endDay ) {

        // One Calendar is reused, and set keeps the current time of day for both dates, so only
        // the date fields differ. Months go to Calendar as given, so they are 0-based here.
        Calendar cal = Calendar.getInstance();
        cal.set(startYear, startMonth, startDay);
        long startMillis = cal.getTimeInMillis();

        cal.set(endYear, endMonth, endDay);
        long endMillis = cal.getTimeInMillis();

        return startMillis > endMillis;

    }

    /**
     * Compares clock times as durations since midnight. For example, (9, 30) against (9, 5) is
     * 34,200,000 ms against 32,700,000 ms, so true; equal times give false.
     */
    public static boolean isTimeAfter( int startH, int startM,
            int endH, int endM ) {

        long startMillis = toMillis(startH, startM);
        long endMillis = toMillis(endH, endM);

        return startMillis > endMillis;

    }

    /**
     * Walks the input in steps of partitionSize and copies each slice, so the chunks do not depend
     * on later changes to the input. The last chunk holds the remainder: five items with size 2
     * give chunks of 2, 2 and 1, and an empty list gives none. partitionSize is expected to be
     * positive.
     */
    public static <T> List<List<T>> partition( List<T> inputList, int partitionSize ) {

        List<List<T>> partitions = new ArrayList<>();
        int inputSize = inputList.size();

        for (int i = 0; i < inputSize; i += partitionSize) {
            partitions.add( new ArrayList<>( inputList.subList( i, Math.min( inputSize, i + partitionSize ) ) ) );
        }

        return partitions;
    }


    /** Adds the immutable pending intent flag from Android 6 on. */
    public static int withImmutableFlag( int flags ) {
        // Applies from API 23 (M), where FLAG_IMMUTABLE exists; for example, FLAG_UPDATE_CURRENT
        // becomes FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    /** The backend host the app signed in to. */
    public static String getCurrentHost( Context context ) {
        return AccountKeys.getHost( context );
    }

    /** The app badge is drawn by the app itself only below Android 7. */
    public static boolean isBadgeEnabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * Same check as isValidUsNumber, but parse failures are not logged.
     */
    public static boolean isValidUsPhoneNumber( String number ) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            return util.isValidNumberForRegion( util.parse( number, "US" ), "US" );
        } catch (NumberParseException e) {
            return false;
        }
    }

    /** The number in international form (+ and country code), read in the device's country; as it is when unreadable. */
    public static String getNumberWithCountryCode( String number ) {
        // Text that already starts with + is returned without validation. Otherwise it is parsed
        // with the device locale's country as region, so a national number in a US locale gets +1.
        if (number.startsWith( "+" )) return number;
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            return util.format( util.parse( number, Locale.getDefault().getCountry() ), PhoneNumberUtil.PhoneNumberFormat.E164 );
        } catch (NumberParseException e) {
            return number;
        }
    }
}
