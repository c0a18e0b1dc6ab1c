// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm; no registry serves it). The app
// only receives GCM messages, as the broadcast RECEIVE to its receiver; deliver is stand-in only:
// it sends that broadcast the way the GCM service would, with the data and the priorities.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class GoogleCloudMessaging {
    public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /** Stand-in only: priority is what the message was sent and delivered with ("high" or "normal"). */
    public static void deliver(Context context, Map<String, String> data, String priority) {
        Intent intent = new Intent(RECEIVE).setPackage(context.getPackageName())
                .putExtra("google.original_priority", priority)
                .putExtra("google.delivered_priority", priority);
        for (Map.Entry<String, String> entry : data.entrySet()) intent.putExtra(entry.getKey(), entry.getValue());
        context.sendBroadcast(intent);
    }
}
