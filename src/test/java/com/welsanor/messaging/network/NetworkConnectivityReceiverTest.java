/*
 * Checks that the chat connection follows the device's connectivity. A local Prosody server with
 * account 1001 is started and the shared XmppConnection is logged in. The shadow
 * ConnectivityManager is then switched to having no network, and the connection must drop to
 * WaitingForNetwork with no XMPPConnection. It is then switched to a connected Wi-Fi network, and
 * the connection must be Connected again on a new XMPPConnection object. Each switch is followed
 * by a CONNECTIVITY_ACTION broadcast.
 */
package com.welsanor.messaging.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BackendSession;
import unnamed.ChatFixture;
import unnamed.ProsodyServer;
import unnamed.XmppConnection;

/** The network goes and comes back: the chat connection waits for it, then logs in to prosody again. */
@RunWith(RobolectricTestRunner.class)
public class NetworkConnectivityReceiverTest {

    @Test
    public void chatReconnectsWhenNetworkReturns() throws Exception {
        // try-with-resources stops the server once the test ends, whether it passes or fails.
        try (ProsodyServer server = new ProsodyServer().register("1001", "pin1").start()) {
            Application context = RuntimeEnvironment.getApplication();
            ChatFixture.connect(context, server, "1001", "pin1");
            XmppConnection xmpp = XmppConnection.getInstance(context);
            // Kept so the end of the test can prove a fresh connection was built rather than the
            // old one reused.
            XMPPConnection before = xmpp.getConnection();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                shadowOf(cm).setActiveNetworkInfo(null);
                // Changing the shadow alone notifies nobody; the broadcast is what makes receivers
                // look at the network again.
                context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                BackendSession.await(() -> xmpp.getState() == XmppConnection.ConnectionState.WaitingForNetwork);
                assertEquals(null, xmpp.getConnection());

                // Arguments: detailed state CONNECTED, type Wi-Fi, subtype 0, available true,
                // state CONNECTED.
                NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
                ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // a device's network has its type's name
                shadowOf(cm).setActiveNetworkInfo(wifi);
                context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                // The wait is on a non-null connection; the state is checked once that holds.
                BackendSession.await(() -> xmpp.getConnection() != null);
                assertEquals(XmppConnection.ConnectionState.Connected, xmpp.getState());
                // assertNotSame compares identity, so an equal but reused object would still fail.
                assertNotSame(before, xmpp.getConnection());
            } finally {
                // Runs whichever assertion failed, so the shared instance never stays connected
                // after this test.
                xmpp.disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }
}
