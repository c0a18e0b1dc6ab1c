package unnamed;

import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the two-factor screen: the login it completes (read from the intent under the keys
 * below, which RootTwoFactorAuthenticationActivity names too, as it does the result keys), the code's validity in minutes and
 * where it was sent, and whether the last code was wrong.
 */
public class TwoFactorAuthenticationViewModel extends ViewModel {
    public static final String ADDRESS_KEY = "address", USERNAME_KEY = "username", PASSWORD_KEY = "password",
            IS_QR_CODE_KEY = "isQrCode", REGISTRATION_ID_KEY = "registrationId", EMAIL_KEY = "email",
            EXPIRY_TIME_KEY = "expiryTime";
    /** Extras of the screen's result after a successful check. */
    public static final String FINAL_USERNAME_KEY = "finalUsername", SIP_USERNAME_KEY = "sipUsername",
            SIP_PASSWORD_KEY = "sipPassword", ADDRESS_RESULT_KEY = "addressResult";

    public enum State {
        INITIAL_STATE,
        WRONG_STATE
    }

    private final MutableLiveData<State> state = new MutableLiveData<>(State.INITIAL_STATE);
    private final MutableLiveData<Long> codeValidity = new MutableLiveData<>();
    private final MutableLiveData<String> codeDestination = new MutableLiveData<>();
    private String address = "", username = "", password = "", registrationId = "", email = "";
    private boolean isQrCode;
    private long expiryTime;

    public void readIntent(Intent intent) {
        address = text(intent, ADDRESS_KEY);
        username = text(intent, USERNAME_KEY);
        password = text(intent, PASSWORD_KEY);
        isQrCode = intent.getBooleanExtra(IS_QR_CODE_KEY, false);
        registrationId = text(intent, REGISTRATION_ID_KEY);
        email = text(intent, EMAIL_KEY);
        expiryTime = intent.getLongExtra(EXPIRY_TIME_KEY, 0);
        // Whole minutes left, rounded up: a code valid for 4 min 10 s shows 5.
        codeValidity.setValue(Math.max(0, (expiryTime - DeviceUtils.currentTimeMillis() + 59_999) / 60_000));
        codeDestination.setValue(email);
    }

    static String text(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value == null ? "" : value;
    }

    public LiveData<State> getState() { return state; }

    public LiveData<Long> getCodeValidity() { return codeValidity; }

    public LiveData<String> getCodeDestination() { return codeDestination; }

    public void setWrongState() { state.setValue(State.WRONG_STATE); }

    public void resetState() { state.setValue(State.INITIAL_STATE); }

    public String getAddress() { return address; }

    public String getUsername() { return username; }

    public String getPassword() { return password; }

    public boolean getIsQrCode() { return isQrCode; }

    public String getRegistrationId() { return registrationId; }

    public String getEmail() { return email; }

    public long getExpiryTime() { return expiryTime; }
}
