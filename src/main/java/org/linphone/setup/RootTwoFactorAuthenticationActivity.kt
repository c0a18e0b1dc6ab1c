/*
 * Collects a two-factor code, checks it through LoginManager and, on success, returns SIP
 * credentials to the caller through setResult and finishes. onCreate binds the views and starts
 * the resend countdown. It then hands the launching intent to the view model, whose getters supply
 * the address, username, password and other values used in every login call. View-model state
 * drives the colours and text of the input and verify button: a wrong code moves it to
 * WRONG_STATE, and tapping the input then resets it. The retry label repeats the login with a
 * callback that ignores the outcome, then restarts the countdown, which runs on a background
 * thread and posts each tick to the UI thread.
 */
package org.linphone.setup

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.welsanor.frsiplibrary.activities.FrsipBaseActivity

import welsanor.com.root.R

import org.linphone.RootApplication

import unnamed.DeviceUtils
import unnamed.ApiRequestQueue
import unnamed.ColorResolver
import unnamed.Logger
import unnamed.LoginManager
import unnamed.ServiceChecker
import unnamed.TwoFactorAuthenticationViewModel
import unnamed.ViewModelFactory

/**
 * Subclasses supply getLayoutResId, which onCreate passes to DeviceUtils.setStatusBarColor only
 * when it is nonzero; the content view itself comes from getLayoutId.
 */
abstract class RootTwoFactorAuthenticationActivity() : FrsipBaseActivity() {
    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: TwoFactorAuthenticationViewModel

    companion object {
        const val ADDRESS_KEY = "address"
        const val USERNAME_KEY = "username"
        const val PASSWORD_KEY = "password"
        const val IS_QR_CODE_KEY = "isQrCode"
        const val REGISTRATION_ID_KEY = "registrationId"
        const val EMAIL_KEY = "email"
        const val EXPIRY_TIME_KEY = "expiryTime"

        /**
         * These four keys name the extras written into the result intent when verification
         * succeeds.
         */
        const val FINAL_USERNAME_KEY = "finalUsername"
        const val SIP_USERNAME_KEY = "sipUsername"
        const val SIP_PASSWORD_KEY = "sipPassword"
        const val ADDRESS_RESULT_KEY = "addressResult"

        @JvmStatic
        fun getAddressKey(): String {
            return ADDRESS_KEY
        }

        @JvmStatic
        fun getUsernameKey(): String {
            return USERNAME_KEY
        }

        @JvmStatic
        fun getPasswordKey(): String {
            return PASSWORD_KEY
        }

        @JvmStatic
        fun getIsQrCodeKey(): String {
            return IS_QR_CODE_KEY
        }

        @JvmStatic
        fun getRegistrationIdKey(): String {
            return REGISTRATION_ID_KEY
        }

        @JvmStatic
        fun getEmailKey(): String {
            return EMAIL_KEY
        }

        @JvmStatic
        fun getExpiryTimeKey(): String {
            return EXPIRY_TIME_KEY
        }

        fun getFinalUsernameKey(): String {
            return FINAL_USERNAME_KEY
        }

        fun getSipUsernameKey(): String {
            return SIP_USERNAME_KEY
        }

        fun getSipPasswordKey(): String {
            return SIP_PASSWORD_KEY
        }

        fun getAddressResultKey(): String {
            return ADDRESS_RESULT_KEY
        }
    }

    /**
     * Each view is looked up by id in onCreate, so whichever layout is in use needs all of these
     * ids.
     */
    lateinit var editTextTwoFACode: EditText
    lateinit var backButton: ImageButton
    lateinit var twoFAVerifyButton: Button
    lateinit var timerTextView: TextView
    lateinit var mRelativeLayoutLoading: RelativeLayout
    lateinit var loadingText: TextView
    lateinit var spinningWheelHolder: ImageView
    lateinit var verificationTimeTextView: TextView

    protected abstract fun getLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Use the given layout, or the generic one when none is set
        val layoutResId = getLayoutId()
        // A layout id of 0 means none was given, so the generic two-factor layout is used instead.
        setContentView(if (layoutResId != 0) layoutResId else R.layout.activity_generic_two_factor_authentication)

        // Initialize common UI components
        editTextTwoFACode = findViewById(R.id.etTwoFACode)
        backButton = findViewById(R.id.btnBack)
        twoFAVerifyButton = findViewById(R.id.btnVerifyTwoFACode)
        timerTextView = findViewById(R.id.tvTimer)
        mRelativeLayoutLoading = findViewById(R.id.loading_view)
        loadingText = findViewById(R.id.loading_text)
        spinningWheelHolder = findViewById(R.id.spinner)
        verificationTimeTextView = findViewById(R.id.tvVerificationCodeSent)

        // Initialize ViewModel
        viewModel = ViewModelFactory.of(this).get(TwoFactorAuthenticationViewModel::class.java)

        // The countdown starts at once, so the retry label stays disabled for the first 60
        // seconds.
        startResendTimer()
        viewModel.readIntent(intent)

        viewModel.getState().observe(this) {
            // Each emitted state repaints the input and button and hides the loading overlay.
            updateForState(it)
        }

        viewModel.getCodeValidity().observe(this) {
            // Only the validity is observed; the destination is read once at formatting time, so a
            // change to the destination alone does not refresh this text.
            verificationTimeTextView.text = getString(R.string.verification_code_has_been_sent_to, it, viewModel.getCodeDestination().value)
        }

        val layoutResId2 = getLayoutResId()
        if (layoutResId2 != 0) {
            DeviceUtils.setStatusBarColor(this, layoutResId2)
        }

        backButton.setOnClickListener { onBackPressed() }

        twoFAVerifyButton.setOnClickListener { verifyOtp() }

        editTextTwoFACode.setOnClickListener {
            // Only in the wrong-code state does a tap clear the field and reset the view model; in
            // any other state the tap does nothing here.
            if (viewModel.getState().value == TwoFactorAuthenticationViewModel.State.WRONG_STATE) {
                editTextTwoFACode.text.clear()
                viewModel.resetState()
            }
        }

        // A disabled view does not perform clicks, so this only runs once the countdown has
        // re-enabled the label.
        timerTextView.setOnClickListener {
            Logger.log("Retry Clicked")
            LoginManager.login(
                this,
                viewModel.getAddress(),
                viewModel.getUsername(),
                viewModel.getPassword(),
                viewModel.getIsQrCode(),
                viewModel.getRegistrationId(),
                viewModel.getEmail(),
                createEmptyCallback()
            )
            startResendTimer()

        }

    }

    /**
     * Each call starts its own thread and disables the label until that thread's countdown ends.
     */
    fun startResendTimer() {
        // Create a thread to handle the 60-second timer
        val timeRemaining = 60
        timerTextView.isEnabled = false
        val countdownThread = CountdownThread(timeRemaining, this)
        countdownThread.start()
    }

    private class CountdownThread(@Volatile private var timeRemaining: Int, private val activity: RootTwoFactorAuthenticationActivity) : Thread() {
        override fun run() {
            try {
                while (timeRemaining > 0) {
                    // Update UI on the main thread
                    activity.runOnUiThread {
                        // Update the timer text
                        timeRemaining--
                        activity.timerTextView.text = activity.getString(R.string.time_placeholder, timeRemaining)
                    }

                    // Wait for 1 second
                    sleep(1000)
                }

                // When the time is over
                activity.runOnUiThread {
                    activity.timerTextView.isEnabled = true
                    activity.timerTextView.setText(R.string.retry)
                }
            } catch (e: InterruptedException) {
                // On interruption the final runnable is never posted, so the label stays disabled.
                Logger.log("Timer Thread Interrupted: " + e.message)
            }
        }
    }

    /**
     * Used for the resend login, where every outcome is ignored.
     */
    class NoOpLoginListener : LoginManager.LoginCallback {
        override fun onFailure(errorMsg: String?) {
            // No operation
        }

        override fun onSuccess(sipUsername: String?, sipPassword: String?, addressResult: String?) {
            // No operation
        }

        override fun onTwoFactorRequired(
            finalUsername: String?,
            error: String?,
            message: String?,
            appNotInstalled: Boolean,
            redirectType: String?,
            redirectUrl: String?,
            expiryTime: Long?
        ) {
            // No operation
        }
    }

    private fun verifyOtp() {
        // Any pending requests in the shared queue are dropped before the verification request is
        // made.
        ApiRequestQueue.getInstance(baseContext).clear()
        val message = baseContext.getString(R.string.checking_otp)

        showLoading(true, message)
        val otp = editTextTwoFACode.text.toString()

        // The view model's username goes into the callback as its email argument and comes back
        // under FINAL_USERNAME_KEY.
        val finalUsername = viewModel.getUsername()
        val callback = createLoginCallback(finalUsername)

        if (otp.isNotEmpty()) {
            LoginManager.verifyTwoFactorCode(baseContext, viewModel.getAddress(), finalUsername, viewModel.getPassword(), viewModel.getIsQrCode(), viewModel.getRegistrationId(), viewModel.getEmail(), viewModel.getExpiryTime(), otp, callback)
        } else {
            // Nothing to check, so hide the loading view again
            showLoading(false, "")
        }
    }

    /**
     * A fresh AnimationDrawable is loaded on every call, whether showing or hiding.
     */
    private fun showLoading(isLoading: Boolean, loadingMessage: String) {
        // Create a drawable to replace the spinning wheel
        val progressDrawable = ColorResolver.getDrawable(this, R.drawable.black_spining_progress_indicator) as AnimationDrawable
        if (isLoading) {
            mRelativeLayoutLoading.visibility = View.VISIBLE
            loadingText.text = loadingMessage
            spinningWheelHolder.setImageDrawable(progressDrawable)
            progressDrawable.start()
        } else {
            // Stop the animation
            mRelativeLayoutLoading.visibility = View.GONE
            progressDrawable.stop()
            // Clearing the image leaves no drawable attached to the spinner while the overlay is
            // gone.
            spinningWheelHolder.setImageDrawable(null)
        }
    }

    private fun updateForState(state: TwoFactorAuthenticationViewModel.State) {
        // Only INITIAL_STATE and WRONG_STATE change the input and button; any other state leaves
        // them as they are.
        if (state == TwoFactorAuthenticationViewModel.State.INITIAL_STATE) {
            editTextTwoFACode.setTextColor(Color.BLACK)
            twoFAVerifyButton.background = ColorResolver.getDrawable(this, R.drawable.new_login_sign_in_bg)
            twoFAVerifyButton.text = getString(R.string.verify)
            twoFAVerifyButton.isEnabled = true
        } else if (state == TwoFactorAuthenticationViewModel.State.WRONG_STATE) {
            editTextTwoFACode.setTextColor(ColorResolver.getColor(this, R.color.two_fa_page_wrong_state_color))

            twoFAVerifyButton.setBackgroundColor(ColorResolver.getColor(this, R.color.two_fa_page_wrong_state_color))
            twoFAVerifyButton.text = getString(R.string.wrong_code)
            // The button stays disabled until a tap on the input resets the state.
            twoFAVerifyButton.isEnabled = false
        }
        // Every state change hides the overlay, so a wrong-code result also ends the spinner
        // started by verifyOtp.
        showLoading(false, "")
    }

    private fun createEmptyCallback(): LoginManager.LoginCallback {
        return NoOpLoginListener()
    }

    private fun createLoginCallback(email: String): LoginManager.VerificationCallback {
        return object : LoginManager.VerificationCallback {
            /**
             * A failure only hides the overlay and logs; the button and input keep their current
             * state.
             */
            override fun onFailure(errorMsg: String) {
                showLoading(false, "")
                Logger.log("Login onFailure errorMsg: %s", errorMsg)

            }

            override fun onSuccess(sipUsername: String, sipPassword: String, addressResult: String) {
                Logger.debug("SUCCESSFUL LOGIN ADDRESS = " + addressResult)
                // The cast requires the app's Application to be a RootApplication, otherwise it
                // throws ClassCastException.
                val application = application as RootApplication
                application.initEventDispatcher()
                showLoading(false, "")
                ServiceChecker.check()


                val intent = Intent()
                intent.putExtra(FINAL_USERNAME_KEY, email)
                intent.putExtra(SIP_USERNAME_KEY, sipUsername)
                intent.putExtra(SIP_PASSWORD_KEY, sipPassword)
                intent.putExtra(ADDRESS_RESULT_KEY, addressResult)
                // The caller receives RESULT_OK with the four result extras, and finish closes
                // this screen.
                this@RootTwoFactorAuthenticationActivity.setResult(RESULT_OK, intent)
                finish()

            }

            /**
             * Loading is not hidden here directly; the state observer hides it when the new state
             * arrives.
             */
            override fun onWrongCode() {
                viewModel.setWrongState()
            }
        }
    }
}
