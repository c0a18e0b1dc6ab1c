package unnamed;

import android.content.Context;

/**
 * Stores the SIP account in the account keys: username, password, the address the backend gave
 * ("host[:port]") and its domain (the host part).
 */
public class DefaultLoginSetup implements org.linphone.setup.LoginSetup {
    @Override
    public void setUp(Context context, String sipUsername, String sipPassword, String address) {
        AccountKeys.setUsername(context, sipUsername);
        AccountKeys.setPassword(context, sipPassword);
        AccountKeys.setAddress(context, address);
        int colon = address.indexOf(':');
        AccountKeys.setDomain(context, colon < 0 ? address : address.substring(0, colon));
    }
}
