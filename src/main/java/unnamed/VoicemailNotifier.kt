/*
 * Posts one voicemail notification that shows the new-message count and opens the app's launch
 * activity when tapped. Sound and vibration follow VoicemailSettings, and on Android O and later
 * they are carried by a notification channel whose id comes from the sound choice. The last id
 * used is kept in shared preferences. When the id changes, the old channel is deleted and a new
 * one is created. getPrefs, getSavedChannelId and saveChannelId hold that bookkeeping.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.os.Build
import androidx.core.app.NotificationCompat
import com.welsanor.call.R
import com.welsanor.frsiplibrary.applications.FrsipApplication

object VoicemailNotifier {
    @JvmField
    val DEFAULT_CHANNEL_ID: String = VoicemailNotifier::class.java.name + ":VOICEMAIL_NOTIF_CHANNEL_ID"
    @JvmField
    val channelIdKey: String = VoicemailNotifier::class.java.name + ":CHANNEL_ID_KEY"
    /**
     * A fixed id, so each call replaces the earlier voicemail notification instead of adding
     * another.
     */
    const val NOTIFICATION_ID = 99

    @JvmStatic
    fun showVoicemailNotification(context: Context, app: FrsipApplication, icon: Int, count: Int) {
        // Cancelling first means the new notification is posted fresh rather than updated in
        // place.
        getNotificationManager(context).cancel(NOTIFICATION_ID)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for the launch
        // activity across calls.
        val pendingIntent = PendingIntent.getActivity(context, 0, Intent(context, app.getLaunchActivityClass()), DeviceUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
        val message = context.getString(R.string.youve_got_new_voice_mail, count.toString())
        val tap = context.getString(R.string.tap_to_open)
        val sound = VoicemailSettings.getInstance().getSoundUri(context)
        val playSound = VoicemailSettings.getInstance().isSoundEnabled(context)
        // The sound URI (marked when sound is off) doubles as the channel id, so a changed sound
        // or sound setting gets a new channel
        val channelId = if (playSound) sound.toString() else sound.toString() + ":SILENT"
        // For a sound URI string S, sound on gives channel S and sound off gives S:SILENT, so
        // turning sound on or off switches between those two channel ids.
        val builder = NotificationCompat.Builder(context, channelId).setSmallIcon(icon).setContentTitle(message).setTicker(message).setContentText(tap).setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_HIGH).setNumber(count)
        val vibrate = VoicemailSettings.getInstance().isVibrationEnabled(context)
        if (playSound) {
            builder.setSound(sound)
        }
        if (vibrate) {
            // These defaults take effect only before Android O; from O on, the channel's light and
            // vibration settings apply instead.
            builder.setDefaults(Notification.DEFAULT_LIGHTS or Notification.DEFAULT_VIBRATE)
        } else {
            builder.setDefaults(Notification.DEFAULT_LIGHTS)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val oldChannelIdKey = getSavedChannelId(context)
            // Only the sound choice is part of the id, so a change to vibration alone keeps the
            // saved channel id.
            if (channelId != oldChannelIdKey) {
                getNotificationManager(context).deleteNotificationChannel(oldChannelIdKey)
                saveChannelId(context, channelId)
                Logger2.log("Deleted old channel id $oldChannelIdKey")
                Logger2.log("New channel id = $channelId")
            }
            val channel = NotificationChannel(channelId, "Voicemail", NotificationManager.IMPORTANCE_HIGH)
            if (playSound) {
                channel.setSound(sound, AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
            } else {
                channel.setSound(null, null)
            }
            channel.enableLights(true)
            channel.enableVibration(vibrate)
            // Creating a channel whose id already exists leaves its sound and vibration as they
            // were, so a different sound choice needs a different id.
            getNotificationManager(context).createNotificationChannel(channel)
        }
        val notification = builder.build()
        // Auto-cancel removes the notification once the user taps it.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        getNotificationManager(context).notify(NOTIFICATION_ID, notification)
    }

    fun saveChannelId(context: Context, channelId: String) {
        val editor: SharedPreferences.Editor = getPrefs(context).edit()
        // The key is a per-context prefix from BackupServerUtils followed by channelIdKey, and
        // apply writes the value in the background.
        editor.putString(BackupServerUtils.getPreferenceKeyPrefix(context) + channelIdKey, channelId)
        editor.apply()
    }

    @JvmStatic
    fun getNotificationManager(context: Context): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    fun getSavedChannelId(context: Context): String? {
        return getPrefs(context).getString(BackupServerUtils.getPreferenceKeyPrefix(context) + channelIdKey, DEFAULT_CHANNEL_ID)
    }

    fun getPrefs(context: Context): SharedPreferences {
        // The file is named after ConnectivityHelper's simple class name and opened in private
        // mode.
        return context.getSharedPreferences(ConnectivityHelper::class.java.simpleName, Context.MODE_PRIVATE)
    }
}
