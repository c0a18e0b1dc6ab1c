/*
 * Forwards a broadcast to NotificationResponseReceiverService, but only when the intent carries
 * the one action string this receiver checks for. The forwarding intent gets all the incoming
 * extras. It also gets a receipt timestamp, the text typed into the notification's RemoteInput
 * field, a flag for the session transport and a stanza id from the app services. Any other action
 * is only logged, and no service is started.
 */
package com.welsanor.messaging.v2.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import unnamed.AppInstance;
import unnamed.Logger;
import unnamed.Sessions;

/**
 * {@link BroadcastReceiver} that waits for the user to reply the notification and redirect it to
 * {@link NotificationResponseReceiverService}
 */
public final class NotificationResponseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("NotificationResponseReceiver get called %s", Thread.currentThread().getName());
        // The action is compared exactly, so an intent with no action or a different action skips
        // the whole forwarding block.
        if (null != intent.getAction() && "com.welsanor.messages.receive.notification.input.broadcast".equals(intent.getAction())) {
            Intent intentInputText = new Intent(
                context.getApplicationContext(),
                NotificationResponseReceiverService.class
            );
            // The incoming extras are copied first, so the entries added below overwrite any extra
            // that happens to use the same key.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                intentInputText.putExtras(extras);
            }
            // The time is taken when the broadcast arrives, not when the service later runs.
            intentInputText.putExtra(
                "com.welsanor.messages.msg.notification.time",
                System.currentTimeMillis()
            );
            //contains user's text response
            Bundle remoteReply = RemoteInput.getResultsFromIntent(intent);
            // RemoteInput returns null when the intent holds no input results, and then the reply
            // extra is stored as null rather than left out.
            intentInputText.putExtra(
                "key_text_reply",
                remoteReply != null ? remoteReply.getCharSequence("key_text_reply") : null
            );
            // The flag is the negation of isXmpp(), so it is true whenever the current session is
            // not XMPP.
            intentInputText.putExtra(
                "isFCM",
                !Sessions.getInstance(context).isXmpp()
            );
            intentInputText.putExtra(
                "com.welsanor.messages.msg.notification.stanza.id",
                AppInstance.getServices().getStanzaId(context)
            );
            // The application context starts the service, matching the context used to build the
            // intent.
            context.getApplicationContext().startService(intentInputText);
        }
        Logger.log("end of the NotificationResponseReceiver");
    }


}
