/*
 * Empty subclass that gives RootGcmIntentService's behaviour a class in this package.
 */
package com.welsanor.frsipmobile.globalCall.gcm;

import com.welsanor.chat.gcm.RootGcmIntentService;

public class GcmIntentService extends RootGcmIntentService {
}
