/*
 * Maps app permission codes to Android runtime permissions and asks only for the ones not yet
 * held. A request waits in waiting while the fragment is not added and is replayed in onStart. It
 * is then kept in asked under a fresh request code until onRequestPermissionsResult, and deliver
 * turns the outcome into the callbacks its mode calls for.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Headless fragment that asks for the app's runtime permissions by code and tells the caller
 * the outcome. Requests made before it is attached wait until it is.
 */
class LoaderFragment : Fragment(), LoadStateCallbacks {
    /**
     * One request: its permission codes, the callback to tell, and its mode (REQUEST, LOAD or
     * DIALOG).
     */
    private class Pending(val codes: List<Int>, val callback: LoadStateCallbacks.Callback?, val mode: Int)

    private val waiting = mutableListOf<Pending>()
    private val asked = mutableMapOf<Int, Pending>()
    /**
     * Grows by one per system request, starting at 1, so results can be matched back through
     * asked.
     */
    private var nextRequestCode = 1

    override fun requestPermission(code: Int, callback: LoadStateCallbacks.Callback?) =
        ask(Pending(listOf(code), callback, REQUEST))

    fun requestPermissions(codes: Array<Int>, callback: LoadStateCallbacks.Callback?) =
        ask(Pending(codes.toList(), callback, REQUEST))

    /** onLoadedAll when the permission is (or gets) granted, else onLoaded. */
    fun startLoading(code: Int, callback: LoadStateCallbacks.Callback?) = ask(Pending(listOf(code), callback, LOAD))

    /** onShown when the permission dialog shows, onDismissed once it has gone. */
    fun addCallback(code: Int, callback: LoadStateCallbacks.Callback?) = ask(Pending(listOf(code), callback, DIALOG))

    private fun ask(pending: Pending) {
        if (!isAdded) {
            waiting.add(pending)
            return
        }
        // A code with no runtime permission, or with all of its permissions held, leaves nothing
        // missing and is delivered at once as granted.
        val missing = pending.codes.flatMap { permissionsFor(it) }
            .filter { ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            deliver(pending, true)
            return
        }
        val requestCode = nextRequestCode++
        asked[requestCode] = pending
        // onShown fires only when a dialog is really asked for; a DIALOG request that is already
        // granted gets onDismissed without onShown.
        if (pending.mode == DIALOG) pending.callback?.onShown()
        // distinct drops repeats, so codes 1 and 12 together ask for CAMERA and
        // READ_EXTERNAL_STORAGE once each.
        @Suppress("DEPRECATION")
        requestPermissions(missing.distinct().toTypedArray(), requestCode)
    }

    override fun onStart() {
        super.onStart()
        // The list is copied and cleared first so each queued request is asked once and the loop
        // does not walk a list that ask may change.
        val queued = waiting.toList()
        waiting.clear()
        queued.forEach { ask(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val pending = asked.remove(requestCode) ?: return
        // An empty result, as when the request is interrupted, counts as denied, and so does any
        // single refusal.
        deliver(pending, grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }

    private fun deliver(pending: Pending, granted: Boolean) {
        val callback = pending.callback ?: return
        when (pending.mode) {
            LOAD -> if (granted) callback.onLoadedAll() else callback.onLoaded()
            DIALOG -> callback.onDismissed()
            else -> if (granted) {
                // REQUEST mode fires all three success callbacks, in this order, or the three
                // failure callbacks below.
                callback.onPermissionGranted(); callback.onLoaded(); callback.onSuccess()
            } else {
                callback.onPermissionDenied(); callback.onFailed(); callback.onFailure()
            }
        }
    }

    companion object {
        const val TAG = "LoaderFragment"
        private const val REQUEST = 0
        private const val LOAD = 1
        private const val DIALOG = 2

        @JvmStatic
        fun newInstance(): LoaderFragment = LoaderFragment()

        @JvmStatic
        fun getFragmentTag(): String = TAG

        @JvmStatic
        fun tag(): String = TAG

        fun getTag(): String = TAG

        /**
         * The Android permissions behind a permission code: 1 pictures (camera, storage),
         * 3 and 14 microphone (calls, push-to-talk), 4 phone state, 5 contacts, 12 storage,
         * 13 notifications. Other codes need no runtime permission.
         */
        @JvmStatic
        fun permissionsFor(code: Int): List<String> = when (code) {
            1 -> listOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
            3, 14 -> listOf(Manifest.permission.RECORD_AUDIO)
            4 -> listOf(Manifest.permission.READ_PHONE_STATE)
            5 -> listOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
            12 -> listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            // Before Android 13, posting notifications needs no runtime permission, so code 13
            // then counts as granted.
            13 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) listOf(Manifest.permission.POST_NOTIFICATIONS) else emptyList()
            else -> emptyList()
        }
    }
}
