/*
 * QR-code login screen that hands each of its three actions (scan, stored profile, manual sign-in)
 * to the hosting RootLoginActivity. The layout comes from the overridable getLayoutId, and the
 * lateinit views are set in onViewCreated, so they are usable only after that. Each click handler
 * casts the activity to RootLoginActivity, so the fragment must be hosted by that activity. A
 * failed scan and a profile pick both reset the login view through the activity after a 500 ms
 * delay.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import welsanor.com.root.R
import org.linphone.setup.RootLoginActivity

open class QrCodeLoginFragment : Fragment() {
  lateinit var imageScan: ImageView
  open lateinit var buttonProfile: Button
  open lateinit var buttonSignInManually: Button
  companion object {
    /**
     * Request code for the profile list; the activity starts it, so the result goes to the
     * activity's onActivityResult rather than the fragment's.
     */
    const val REQUEST_CODE: Int = 6904
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    imageScan = view.findViewById(R.id.ivScan)
    EventTracker.tagView(imageScan, "scan")
    imageScan.setOnClickListener { onScanClick(it) }

    // If the fragment has no context, the check yields false and the profile button stays visible.
    buttonProfile = view.findViewById(R.id.btnProfile)
    // Hide the profile button when no profiles are stored
    buttonProfile.visibility = if (context?.let { ProfileDatabase.getInstance(it).getProfiles().size == 0 } == true) View.GONE else View.VISIBLE
    buttonProfile.setOnClickListener { onProfileClick(it) }

    buttonSignInManually = view.findViewById(R.id.btnSignInManually)
    buttonSignInManually.setOnClickListener { onSignInManuallyClick(it) }
  }

  open fun getLayoutId(): Int {
    return R.layout.layout_fragment_qrcode_login
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(getLayoutId(), container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private fun onSignInManuallyClick(view: View) {
    (activity as RootLoginActivity).showManualSignIn(imageScan, this)
    (activity as RootLoginActivity).setProfileLoginSelected(false)
  }

  private fun onScanClick(view: View) {
    (activity as RootLoginActivity).startQrCodeScan(object : LoadStateCallbacks.Callback {
      override fun onSuccess() {}
      override fun onFailure() {
        // The safe cast makes the reset a no-op if the fragment has lost its activity during the
        // 500 ms wait.
        Handler().postDelayed({ (activity as? RootLoginActivity)?.resetLoginView() }, 500L)
      }
    })
  }

  private fun onProfileClick(view: View) {
    val profileListActivityClass = (activity as RootLoginActivity).getProfileListActivityClass()
    val intent = Intent(activity, profileListActivityClass)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    activity?.startActivityForResult(intent, REQUEST_CODE)
    activity?.overridePendingTransition(R.anim.slide_in_up, 0)

    // Posted on the handler of the current thread; after 500 ms it resets the login view and marks
    // profile login as selected.
    Handler().postDelayed({ finishLoginDelayed() }, 500L)
  }

  private fun finishLoginDelayed() {
    (activity as? RootLoginActivity)?.resetLoginView()
    (activity as? RootLoginActivity)?.setProfileLoginSelected(true)
  }
}
