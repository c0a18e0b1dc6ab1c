/*
 * Drives sign-in from three sources that all end in login: a scanned QR code, a profile picked in
 * the profile list, and the typed form. login hands the credentials to LoginManager, and its
 * callbacks lead to finishLogin, to the two-factor screen or to an error. When the two-factor
 * screen is needed, the credentials wait in the pending fields and are kept across recreation
 * through onSaveInstanceState, so its result can still finish the same login. showLoading and
 * showError drive the spinner and error line that every path shares, and resetLoginView returns
 * the screen to its first page.
 */
package org.linphone.setup;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.welsanor.chat.activities.RootShareToActivity;
import com.welsanor.frsiplibrary.activities.profile.FrsipProfileActivity;
import com.welsanor.frsiplibrary.applications.FrsipApplication;
import com.welsanor.frsiplibrary.jobservices.RefreshTokenWorker;
import com.welsanor.frsiplibrary.login.RootQrcodeScannerActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import unnamed.AccountKeys;
import unnamed.DeviceUtils;
import unnamed.FirebaseHelper;
import unnamed.ColorResolver;
import unnamed.LoadStateCallbacks;
import unnamed.LoginCredentials;
import unnamed.LoginManager;
import unnamed.ProfileDatabase;
import unnamed.QrCodeLoginFragment;
import unnamed.ServiceChecker;
import unnamed.TwoFactorAuthenticationViewModel;
import welsanor.com.root.R;

/**
 * The login screen. The user signs in with a QR code (its text is a JSON object with "server",
 * "extension" and "pin"), with a saved profile, or by typing server, extension and PIN. When the
 * backend asks for a second factor, the two-factor screen completes the login. A successful login
 * makes the SIP account the app's (the login setup), saves the profile, marks the user signed in
 * and opens the main screen, or the share screen when the app was opened to share.
 *
 * <p>The app names its screens and choices: getMainActivityClass the main screen, getProfileActivityClass the profile list, getStatusBarColor the status
 * bar colour, getQrCodeLoginFragment the QR code page (null: the default one), isQrCodeLoginOffered whether the QR code page is offered
 * (otherwise the form shows), getLoginSetup the login setup, getShareToActivityClass the share screen.
 */
public abstract class RootLoginActivity extends AppCompatActivity {
    public static final String USER_SIGN_OUT = "org.linphone.setup.RootLoginActivity.USER_SIGN_OUT";
    /**
     * Boolean intent extra: when true, onCreate shows the force_app_update message in the error
     * line.
     */
    public static final String FORCE_APP_UPDATE = "com.welsanor.frsipmobile.application.frsipmobileapplication.AUTOMATIC_SIGN_OUT_FORCE_APP_UPDATE";
    /** The two-factor screen: the concrete RootTwoFactorAuthenticationActivity with the generic layout. */
    public static final String TWO_FACTOR_ACTIVITY = "org.linphone.setup.GenericTwoFactorAuthenticationActivity";
    /**
     * Request code of the two-factor screen: onActivityResult finishes the pending login with its
     * result, or only hides the spinner on any other outcome.
     */
    public static final int TWO_FACTOR_REQUEST = 6905;
    /**
     * Request code of the camera prompt, and onRequestPermissionsResult ignores results under any
     * other code.
     */
    public static final int CAMERA_PERMISSION_REQUEST = 6906;
    /** Set once this process showed the login screen: the user had to sign in. */
    public static boolean loginRequired;

    /**
     * Looked up in onCreate right after setContentView, and used by every later method.
     */
    private View qrCodeLogin, manualSignIn, loadingView;
    private TextView loadingText, errorText;
    private ImageView spinner;
    private EditText serverField, extensionField, pinField;
    /**
     * Set from outside through setProfileLoginSelected: when true, a picked profile with a stored
     * PIN signs in at once instead of filling the form.
     */
    private boolean profileLoginSelected;
    /**
     * The caller of the current startQrCodeScan: scanFinished notifies it once and then clears it,
     * so a later result reaches nobody.
     */
    private LoadStateCallbacks.Callback scanCallback;
    /**
     * The ACTION_SEND or ACTION_SEND_MULTIPLE intent that opened this screen, or null, and
     * finishLogin forwards it to the share screen.
     */
    private Intent shareIntent;
    /** The login waiting for its second factor. */
    private String pendingServer, pendingExtension, pendingPin;
    /**
     * Saved and restored with the other pending fields, so a two-factor result that arrives after
     * the activity was recreated still knows which login it completes.
     */
    private boolean pendingQrCode;

    public abstract Class<? extends Activity> getMainActivityClass();

    public abstract Class<? extends FrsipProfileActivity> getProfileActivityClass();

    public abstract int getStatusBarColor();

    public abstract QrCodeLoginFragment getQrCodeLoginFragment();

    public abstract boolean isQrCodeLoginOffered();

    public abstract LoginSetup getLoginSetup();

    public abstract Class<? extends RootShareToActivity> getShareToActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first so the pending login is in place before any later result is handled.
        if (savedInstanceState != null) {
            pendingServer = savedInstanceState.getString("pendingServer");
            pendingExtension = savedInstanceState.getString("pendingExtension");
            pendingPin = savedInstanceState.getString("pendingPin");
            pendingQrCode = savedInstanceState.getBoolean("pendingQrCode");
        }
        // Must come before the findViewById calls below, which look up views of this layout.
        setContentView(R.layout.activity_root_login);
        DeviceUtils.setStatusBarColor(this, getStatusBarColor());
        loginRequired = true;
        qrCodeLogin = findViewById(R.id.flQrCodeLogin);
        manualSignIn = findViewById(R.id.llManualSignIn);
        loadingView = findViewById(R.id.loading_view);
        loadingText = findViewById(R.id.loading_text);
        spinner = findViewById(R.id.spinner);
        errorText = findViewById(R.id.tvLoginError);
        serverField = findViewById(R.id.etServer);
        extensionField = findViewById(R.id.etExtension);
        pinField = findViewById(R.id.etPin);
        findViewById(R.id.btnSignIn).setOnClickListener(v -> signIn());
        String action = getIntent().getAction();
        // The share content is kept so that a successful login can hand it on instead of opening
        // the main screen.
        if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) shareIntent = getIntent();
        // Only on a first creation: after recreation the fragment manager brings back the QR code
        // page itself.
        if (isQrCodeLoginOffered() && savedInstanceState == null) {
            QrCodeLoginFragment fragment = getQrCodeLoginFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flQrCodeLogin, fragment != null ? fragment : new QrCodeLoginFragment()).commit();
        }
        // resetLoginView hides the error line, so the forced-update message is shown after it or
        // it would be hidden again at once.
        resetLoginView();
        if (getIntent().getBooleanExtra(FORCE_APP_UPDATE, false)) showError(getString(R.string.force_app_update));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null fields are saved as they are when no second factor is pending.
        outState.putString("pendingServer", pendingServer);
        outState.putString("pendingExtension", pendingExtension);
        outState.putString("pendingPin", pendingPin);
        outState.putBoolean("pendingQrCode", pendingQrCode);
    }

    public Class<? extends FrsipProfileActivity> getProfileListActivityClass() {
        return getProfileActivityClass();
    }

    public void setProfileLoginSelected(boolean selected) {
        profileLoginSelected = selected;
    }

    /** The form replaces the QR code page (its scan view and fragment). */
    public void showManualSignIn(View scanView, Fragment qrCodeLoginFragment) {
        qrCodeLogin.setVisibility(View.GONE);
        manualSignIn.setVisibility(View.VISIBLE);
        // The stored host is filled in only into an empty field, so a server typed by the user or
        // set from a profile stays.
        if (serverField.getText().length() == 0) serverField.setText(AccountKeys.getHost(this));
    }

    /** Back to the first page (the QR code page when offered), with no loading or error shown. */
    public void resetLoginView() {
        showLoading(false, "");
        errorText.setVisibility(View.GONE);
        // Exactly one of the QR code page and the form is visible, depending on
        // isQrCodeLoginOffered.
        qrCodeLogin.setVisibility(isQrCodeLoginOffered() ? View.VISIBLE : View.GONE);
        manualSignIn.setVisibility(isQrCodeLoginOffered() ? View.GONE : View.VISIBLE);
    }

    /** Scans a QR code (asking for the camera first) and signs in with it; callback hears the outcome. */
    public void startQrCodeScan(LoadStateCallbacks.Callback callback) {
        scanCallback = callback;
        // With the camera already granted the scanner starts at once; otherwise it waits for
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            launchScanner();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    void launchScanner() {
        startActivityForResult(new Intent(this, RootQrcodeScannerActivity.class), RootQrcodeScannerActivity.getRequestCode());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_REQUEST) return;
        // An empty grantResults counts as refused, and the waiting scan caller hears a failure.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) launchScanner();
        else scanFinished(false);
    }

    void scanFinished(boolean success) {
        // Nothing to notify when no scan is waiting, for instance a second result after the
        // callback was already used.
        if (scanCallback == null) return;
        if (success) scanCallback.onSuccess();
        else scanCallback.onFailure();
        scanCallback = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result counts only with RESULT_OK and an intent, since the branches below read their
        // extras from data.
        boolean ok = resultCode == RESULT_OK && data != null;
        if (requestCode == RootQrcodeScannerActivity.getRequestCode()) {
            // The scan caller hears the outcome before the login starts, and a failed or cancelled
            // scan only notifies it.
            scanFinished(ok);
            if (ok) loginWithQrCode(data.getStringExtra(RootQrcodeScannerActivity.getDataKey()));
        } else if (requestCode == QrCodeLoginFragment.REQUEST_CODE && ok) {
            String server = data.getStringExtra(FrsipProfileActivity.EXTRA_SERVER);
            String extension = data.getStringExtra(FrsipProfileActivity.EXTRA_EXTENSION);
            // A profile not found gives an empty PIN. Because of this, profile is never null when
            // the one-tap login below runs.
            LoginCredentials profile = ProfileDatabase.Companion.getInstance(this).findProfile(server, extension);
            String pin = profile == null ? "" : profile.decryptPin(unnamed.Cryptor.Companion.getInstance(this));
            // Example: with profileLoginSelected false, or a profile without a stored PIN, the
            // form opens filled with the server, extension and whatever PIN was found, for the
            // user to confirm.
            if (profileLoginSelected && !pin.isEmpty()) {
                login(server, extension, pin, profile.isFromQrCode());
            } else {
                showManualSignIn(null, null);
                serverField.setText(server);
                extensionField.setText(extension);
                pinField.setText(pin);
            }
        } else if (requestCode == TWO_FACTOR_REQUEST) {
            if (ok) {
                // The pending fields hold the credentials of the login that asked for the second
                // factor, and the SIP account comes from the two-factor result.
                finishLogin(pendingServer, pendingExtension, pendingPin, pendingQrCode,
                        data.getStringExtra(TwoFactorAuthenticationViewModel.SIP_USERNAME_KEY),
                        data.getStringExtra(TwoFactorAuthenticationViewModel.SIP_PASSWORD_KEY),
                        data.getStringExtra(TwoFactorAuthenticationViewModel.ADDRESS_RESULT_KEY));
            } else {
                // A cancelled or failed second factor only removes the spinner, and no error is
                // shown.
                showLoading(false, "");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the QR code page is offered, Back on the form goes back to that page instead of
        // leaving the screen.
        if (isQrCodeLoginOffered() && manualSignIn.getVisibility() == View.VISIBLE) resetLoginView();
        else super.onBackPressed();
    }

    void loginWithQrCode(String text) {
        try {
            JSONObject code = new JSONObject(text);
            // The code must hold all three keys: a missing one throws JSONException, which, like a
            // NullPointerException, ends in the scan error without any login.
            login(code.getString("server"), code.getString("extension"), code.getString("pin"), true);
        } catch (JSONException | NullPointerException e) {
            showError(getString(R.string.qr_code_scan_error));
        }
    }

    void signIn() {
        // Server and extension are trimmed but the PIN is taken exactly as typed, so spaces in it
        // count.
        String server = serverField.getText().toString().trim();
        String extension = extensionField.getText().toString().trim();
        String pin = pinField.getText().toString();
        // All three fields are required, and an empty one stops the login with a message before
        // anything is sent.
        if (server.isEmpty() || extension.isEmpty() || pin.isEmpty()) {
            showError(getString(R.string.login_fields_required));
        } else {
            login(server, extension, pin, false);
        }
    }

    void login(String server, String extension, String pin, boolean isQrCode) {
        // Clears the error of an earlier attempt before the new one starts.
        errorText.setVisibility(View.GONE);
        showLoading(true, getString(R.string.login_signing_in));
        // The callbacks end the login in one of three ways: finishLogin on success, the two-factor
        // screen, or an error message with the spinner hidden.
        LoginManager.login(this, server, extension, pin, isQrCode, "", "", new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String sipUsername, String sipPassword, String addressResult) {
                finishLogin(server, extension, pin, isQrCode, sipUsername, sipPassword, addressResult);
            }

            @Override
            public void onTwoFactorRequired(String finalUsername, String error, String message, boolean appNotInstalled,
                                            String redirectType, String redirectUrl, Long expiryTime) {
                // A non-empty error from the two-factor step is reported as a plain login failure,
                // and no two-factor screen opens.
                if (error != null && !error.isEmpty()) {
                    onFailure(error);
                    return;
                }
                // Stored before the two-factor screen starts, because its result brings only the
                // SIP account and not the login it belongs to.
                pendingServer = server;
                pendingExtension = extension;
                pendingPin = pin;
                pendingQrCode = isQrCode;
                // The code went to the address the backend names in its message.
                Intent intent = new Intent().setClassName(RootLoginActivity.this, TWO_FACTOR_ACTIVITY)
                        .putExtra(TwoFactorAuthenticationViewModel.ADDRESS_KEY, server)
                        .putExtra(TwoFactorAuthenticationViewModel.USERNAME_KEY, finalUsername)
                        .putExtra(TwoFactorAuthenticationViewModel.PASSWORD_KEY, pin)
                        .putExtra(TwoFactorAuthenticationViewModel.IS_QR_CODE_KEY, isQrCode)
                        .putExtra(TwoFactorAuthenticationViewModel.REGISTRATION_ID_KEY, "")
                        .putExtra(TwoFactorAuthenticationViewModel.EMAIL_KEY, message)
                        .putExtra(TwoFactorAuthenticationViewModel.EXPIRY_TIME_KEY, expiryTime != null ? expiryTime : 0L);
                // The spinner stays up while the two-factor screen is open, and the
                // TWO_FACTOR_REQUEST branch of onActivityResult takes it down.
                startActivityForResult(intent, TWO_FACTOR_REQUEST);
            }

            @Override
            public void onFailure(String errorMsg) {
                showLoading(false, "");
                // The backend's message is shown inside the login_failed text.
                showError(getString(R.string.login_failed, errorMsg));
            }
        });
    }

    void finishLogin(String server, String extension, String pin, boolean isQrCode, String sipUsername, String sipPassword,
                     String address) {
        // The SIP account is set up first, before the profile is saved and the services below
        // start.
        getLoginSetup().setUp(this, sipUsername, sipPassword, address);
        // Saved as a list of one profile, with -1 and null passed as they stand.
        ProfileDatabase.Companion.getInstance(this).saveProfiles(
                Collections.singletonList(new LoginCredentials(server, extension, pin, -1, isQrCode, null)));
        // Turns the autostart preference on for the signed-in user.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(getString(R.string.pref_autostart_key), true).apply();
        // The checker is enabled only while the device is not registered.
        ServiceChecker.instance.setEnabled(this, !AccountKeys.isRegistered(this));
        org.linphone.RootApplication app = (org.linphone.RootApplication) getApplication();
        app.applyFeatureFlags();
        ((FrsipApplication) getApplication()).startServices2();
        // What RootApplication runs for a signed-in user at start and on return to the foreground: the event
        // dispatcher, the token refresh work, failover monitoring and the push token upload (gate reset: a new account).
        app.initEventDispatcher();
        RefreshTokenWorker.scheduleIfNotScheduled(this);
        // Failover monitoring starts only when VoIP is available on the device.
        if (DeviceUtils.isVoipAvailable(this)) app.monitorEventDispatcher();
        FirebaseHelper.clearLastActiveTime(this);
        FirebaseHelper.renewTokenIfNeeded(this);
        showLoading(false, "");
        // The share intent is copied with its class replaced, so its action, type and extras reach
        // the share screen unchanged.
        startActivity(shareIntent != null ? new Intent(shareIntent).setClass(this, getShareToActivityClass()) : new Intent(this, getMainActivityClass()));
        // Finishing removes the login screen, so Back from the next screen does not return to it.
        finish();
    }

    void showLoading(boolean loading, String message) {
        // Hiding the loading view also empties its text, because every hide passes "".
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        loadingText.setText(message);
        if (loading) {
            // Each show makes a new animation from the resolved drawable and starts it. The cast
            // needs that drawable to be an AnimationDrawable.
            AnimationDrawable progress = (AnimationDrawable) ColorResolver.getDrawable(this, R.drawable.black_spining_progress_indicator);
            spinner.setImageDrawable(progress);
            progress.start();
        } else {
            // Clearing the image drops the running animation along with the hidden view.
            spinner.setImageDrawable(null);
        }
    }

    void showError(String message) {
        // The text is set before the line is made visible, so an old message is never shown.
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }
}
