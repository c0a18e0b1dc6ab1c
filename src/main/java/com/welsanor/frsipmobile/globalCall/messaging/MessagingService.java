/*
 * Messaging service that keeps RootMessagingService's behaviour except release, which does
 * nothing.
 */
package com.welsanor.frsipmobile.globalCall.messaging;

import com.welsanor.chat.services.RootMessagingService;

public class MessagingService extends RootMessagingService {
    @Override
    public void release() {
        //empty
    }
}
