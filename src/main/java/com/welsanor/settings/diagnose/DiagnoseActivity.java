/*
 * Reports the current connection state as one text built afresh on each resume. The report holds
 * the network type, the SIP registration state, the device registration state and the chat
 * connection state, all formatted into a single string resource. The screen is one padded TextView
 * created in code.
 */
package com.welsanor.settings.diagnose;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welsanor.call.LinphoneManager;
import com.welsanor.frsiplibrary.network.NetworkManager;

import org.linphone.core.RegistrationState;

import unnamed.DeviceRegistration;
import unnamed.XmppConnection;
import welsanor.com.root.R;

/** The connection check opened from the settings tab: network, SIP account, device and chat registration. */
public class DiagnoseActivity extends AppCompatActivity {
    private TextView report;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_diagnose);
        report = new TextView(this);
        report.setPadding(32, 32, 32, 32);
        setContentView(report);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int type = NetworkManager.getNetworkType(this);
        // Any network type other than WIFI or MOBILE is shown as not connected.
        String network = getString(type == NetworkManager.WIFI ? R.string.wifi
                : type == NetworkManager.MOBILE ? R.string.mobile_data : R.string.not_connected);
        LinphoneManager manager = LinphoneManager.getManager();
        // With no LinphoneManager instance the SIP state is shown as None.
        RegistrationState sip = manager == null ? RegistrationState.None : manager.getRegistrationState();
        // The format arguments are network, SIP state, device registration and chat connection
        // state, in that order.
        report.setText(getString(R.string.diagnose_report, network, sip.name(),
                DeviceRegistration.getRegistrationState(this), XmppConnection.getInstance(this).getState().name()));
    }
}
