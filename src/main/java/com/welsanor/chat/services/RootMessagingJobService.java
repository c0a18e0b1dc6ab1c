package com.welsanor.chat.services;

import com.welsanor.messaging.services.FrsipMessagingJobService;

/** The chat app's messaging job; the app names its messaging service. */
public abstract class RootMessagingJobService extends FrsipMessagingJobService {
}
