/*
 * Manages the Firebase Cloud Messaging token through static helpers. They keep the token and the
 * last renewal time in a private SharedPreferences file named after the class. Renewal runs
 * renewTokenIfNeeded, then refreshToken, then disableFCM, then fetchToken. Auto-init is turned
 * off, the stored token cleared and the instance ID deleted on the IO dispatcher. A new ID is then
 * requested, auto-init turned back on, the token stored and uploaded through DeviceRegistration,
 * and the renewal time recorded. isFcmActive needs both a passing Play services check and a
 * non-empty stored token.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.concurrent.TimeUnit

class FirebaseHelper {

    interface ToggleCallback {
        fun onSuccess()
        fun onFailure()
    }

    interface TokenResultCallback {
        fun onSuccess(token: String)
        fun onFailure()
    }

    companion object {

        private val TOKEN_KEY = "con.welsanor.frsiplibrary.fcm.FirebaseHelper.TOKEN_KEY"
        private val LAST_ACTIVE_PUSH = "con.welsanor.frsiplibrary.fcm.FirebaseHelper.LAST_ACTIVE_PUSH"

        @JvmStatic
        fun isPlayServicesAvailable(context: Context): Boolean {
            // Any result other than SUCCESS returns false, including Play services older than the
            // requested minimum. The package lookup only adds diagnostics to the log.
            val availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, 1000000)

            if (availability != ConnectionResult.SUCCESS) {
                Logger2.warning("This device is not supported.")

                try {
                    val packageInfo = context.packageManager.getPackageInfo("com.google.android.gms", 0)
                    Logger2.debug("GP service apk version is ${packageInfo.versionCode}")
                } catch (e: PackageManager.NameNotFoundException) {
                    Logger2.debug("No GP service found")
                    e.printStackTrace()
                }
                return false
            }

            return true
        }

        fun clearToken(context: Context) {
            val pref = getPreferences(context)
            val editor = pref.edit()

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so getStoredToken returns an empty string right after this.
            editor.remove(TOKEN_KEY)
            editor.apply()

            Logger2.debug("FCM token cleared")
        }

        @JvmStatic
        fun disableFcm(context: Context) {
            disableFCM(context, null)
        }

        fun disableFCM(context: Context, callback: ToggleCallback?) {
            FirebaseMessaging.getInstance().setAutoInitEnabled(false)
            clearToken(context)
            Logger2.debug("FCM disabled")

            // deleteInstanceId is a blocking network call, so it runs on the IO dispatcher. The
            // callback is therefore invoked on an IO thread, and only an IOException leads to
            // onFailure.
            val job = Job()
            CoroutineScope(Dispatchers.IO + job).launch {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId()
                    Logger2.debug("InstanceId deleted")
                    callback?.onSuccess()
                } catch (e: IOException) {
                    e.printStackTrace()
                    Logger2.debug("failed disabling FCM")
                    callback?.onFailure()
                }
            }

        }

        @JvmStatic
        fun enableFcm() {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true)
            Logger2.debug("FCM enabled")
        }

        @JvmStatic
        fun fetchToken(context: Context, upload: Boolean, callback: TokenResultCallback?) {
            Logger2.debug("fetching FCM token")

            // The Task completion listener runs on the main thread. When the result carries no
            // token an empty string is stored, and isFcmActive then reports false.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Logger2.debug("fetching successful")

                    val token = task.result?.token ?: ""
                    enableFcm()
                    Logger2.debug("new token = $token")

                    // The token is stored before the upload because sendTokenToServer reads it
                    // back from preferences instead of taking it as an argument.
                    storeToken(context, token)

                    if (upload) {
                        sendTokenToServer(context)
                    }

                    callback?.onSuccess(token)
                } else {
                    Logger2.debug("fetching failed. ${task.exception}")

                    callback?.onFailure()
                }
            }
        }

        fun getPreferences(context: Context): SharedPreferences {
            return context
                    .getSharedPreferences(FirebaseHelper::class.java.simpleName, Context.MODE_PRIVATE)
        }

        fun getLastActiveTime(context: Context): Long {
            // Returns 0 when no time was stored or it was cleared, so the next renewTokenIfNeeded
            // call renews.
            return getPreferences(context).getLong(LAST_ACTIVE_PUSH, 0)
        }

        @JvmStatic
        fun getStoredToken(context: Context): String {
            return getPreferences(context).getString(TOKEN_KEY, "").toString()
        }

        @JvmStatic
        fun isFcmActive(context: Context): Boolean {
            val playServiceAvailable = isPlayServicesAvailable(context)
            val tokenAvailable = getStoredToken(context).isNotEmpty()
            return playServiceAvailable && tokenAvailable
        }

        @JvmStatic
        fun renewTokenIfNeeded(context: Context) {
            // Example: with a stored time 10 hours ago the interval is 36,000,000 ms, below
            // 86,400,000 ms, so nothing happens. With no stored time the interval equals the
            // current epoch time, so renewal starts.
            val refreshTime = TimeUnit.HOURS.toMillis(24)
            val lastRefreshInterval = System.currentTimeMillis() - getLastActiveTime(context)

            Logger2.debug("current time = ${System.currentTimeMillis()},"
                    + " last refresh time = ${getLastActiveTime(context)}")
            Logger2.debug("Last refresh time difference = $lastRefreshInterval, refreshTime = $refreshTime")

            if (lastRefreshInterval > refreshTime) {
                Logger2.debug("Need to restart FCM. Restarting..")
                val job = Job()
                CoroutineScope(Dispatchers.IO + job).launch {
                    // Renewal runs in the background after a one-second pause. The last active
                    // time is stored only when fetchToken succeeds, whatever the server upload
                    // returns, so a failed renewal is tried again on the next call.
                    delay(1000)
                    refreshToken(context, object : TokenResultCallback {
                        override fun onSuccess(pushToken: String) {
                            Logger2.debug("Restart successful")
                            storeLastActiveTime(context)
                        }

                        override fun onFailure() {
                            Logger2.debug("Restart failed")
                        }
                    })
                }
            } else {
                Logger2.debug("Still active. Ignoring")
            }
        }

        @JvmStatic
        fun refreshToken(context: Context, fetchPushTokenResult: TokenResultCallback) {
            Logger2.debug("current token: ${getStoredToken(context)}")
            // If the old instance ID cannot be deleted, the chain ends with onFailure and no new
            // token is fetched. On success the new token is always uploaded.
            disableFCM(context, object : ToggleCallback {
                override fun onSuccess() {
                    fetchToken(context, true, fetchPushTokenResult)
                }

                override fun onFailure() {
                    fetchPushTokenResult.onFailure()
                }
            })

        }

        fun sendTokenToServer(context: Context) {
            Logger2.debug("sending token to server. ${getStoredToken(context)}")
            // The server comes from BackupServerUtils and the token from preferences. The result
            // is only logged and nothing is stored.
            DeviceRegistration.registerDevice(context,
                    BackupServerUtils.getServer(context),
                    "",
                    getStoredToken(context),
                    true,
                    true, object : DeviceRegistration.RegistrationListener {
                override fun onSuccess() {
                    Logger2.debug("Send to backend successful. Storing last active time")
                }

                override fun onError(errorMessage: String?) {
                    Logger2.debug("Send to backend failed.")
                }
            })
        }

        fun storeLastActiveTime(context: Context) {
            val pref = getPreferences(context)
            val editor = pref.edit()
            val currentTime = System.currentTimeMillis()

            // Stored as epoch milliseconds from System.currentTimeMillis, the same clock
            // renewTokenIfNeeded compares against.
            editor.putLong(LAST_ACTIVE_PUSH, currentTime)
            editor.apply()

            Logger2.debug("last active time = $currentTime")
        }

        /** Opens the 24-hour gate of renewTokenIfNeeded: the next call uploads the token (for an account just signed in). */
        @JvmStatic
        fun clearLastActiveTime(context: Context) {
            getPreferences(context).edit().remove(LAST_ACTIVE_PUSH).apply()
        }

        fun storeToken(context: Context, token: String) {
            val pref = getPreferences(context)
            val editor = pref.edit()

            editor.putString(TOKEN_KEY, token)
            editor.apply()

            Logger2.debug("FCM token stored. $token")
        }

        /** Push can reach the device: Play services are there and a token is held. */
        @JvmStatic
        fun isAvailable(context: Context): Boolean = isFcmActive(context)

        /** The device can run the FCM service: Play services are available. */
        @JvmStatic
        fun allowFcmService(context: Context): Boolean = isPlayServicesAvailable(context)
    }
}
