/*
 * Responds to connectivity broadcasts when autostart is enabled and the messaging service has a
 * connection. It compares the active network's type name with the last one stored in default
 * shared preferences and saves the new value. It then posts string messages to the XMPP connection
 * handler. NETWORK_TYPE_CHANGED is sent first when the type differs, followed by NETWORK_CONNECTED
 * or NETWORK_DISCONNECTED.
 */
package com.welsanor.messaging.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import java.util.LinkedList;
import java.util.List;

import unnamed.AppServices;
import unnamed.DeviceUtils;
import unnamed.Logger;
import unnamed.XmppConnectionManager;

public class NetworkConnectivityReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context mContext, Intent intent) {
    if (!DeviceUtils.isAutostartEnabled(mContext)) {
      Logger.debug("Ignoring network listeners. User not logged in.");
      return;
    }
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    SharedPreferences.Editor e = prefs.edit();
    ConnectivityManager cm =
        (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

    // Returning here leaves the stored network type unchanged, because nothing has been committed
    // yet.
    if (AppServices.getInstance().getMessagingService() == null
        || AppServices.getInstance().getMessagingService().getConnection() == null) {
      return;
    }

    boolean isConnected = false;
    boolean isNetworkTypeChanged = false;
    if (activeNetwork != null) {
      isConnected = true;
      String activeNetworkType = activeNetwork.getTypeName();
      String lastActiveNetwork = prefs.getString("com.welsanor.messaging.pref.last.active.network", "");
      // If "WIFI" was stored and "MOBILE" is now active, MOBILE is saved and the handler gets
      // TYPE_CHANGED then CONNECTED.
      if (!activeNetworkType.equals(lastActiveNetwork)) {
        isNetworkTypeChanged = true;
        e.putString("com.welsanor.messaging.pref.last.active.network", activeNetworkType);
      }
    } else {
      String lastActiveNetwork = prefs.getString("com.welsanor.messaging.pref.last.active.network", "");
      // With no network, a change is reported only if a type was stored. Clearing the value means
      // repeated disconnect broadcasts report no further change.
      if (lastActiveNetwork.length() != 0) {
        isNetworkTypeChanged = true;
      }
      e.putString("com.welsanor.messaging.pref.last.active.network", "");
    }
    // commit writes synchronously, so the next broadcast reads the updated value.
    e.commit();

    List<String> messagesToSend = new LinkedList<>();

    if (isNetworkTypeChanged) {
      Logger.debug("onNetworkTypeChanged()");
      messagesToSend.add("XmppConnectionUtils.NETWORK_TYPE_CHANGED");
    }

    if (isConnected) {
      Logger.debug("onNetworkConnected()");
      messagesToSend.add("XmppConnectionUtils.NETWORK_CONNECTED");
    } else {
      Logger.debug("onNetworkDisconnected()");
      messagesToSend.add("XmppConnectionUtils.NETWORK_DISCONNECTED");
    }
    Handler h = XmppConnectionManager.getInstance(mContext).getHandler();
    // When there is no handler the messages are dropped, though the preference has already been
    // updated.
    if (h != null) {
      for (String m : messagesToSend) {
        Message msg = h.obtainMessage();
        // what is the string's hashCode, so the handler can match on it; obj carries the string
        // itself.
        msg.what = m.hashCode();
        msg.obj = m;
        h.sendMessage(msg);
      }
    }
  }
}
