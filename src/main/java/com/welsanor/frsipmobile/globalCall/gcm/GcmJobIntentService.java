/*
 * Empty subclass that gives RootGcmJobIntentService's behaviour a class in this package.
 */
package com.welsanor.frsipmobile.globalCall.gcm;

import com.welsanor.chat.gcm.RootGcmJobIntentService;

public class GcmJobIntentService extends RootGcmJobIntentService {
}
