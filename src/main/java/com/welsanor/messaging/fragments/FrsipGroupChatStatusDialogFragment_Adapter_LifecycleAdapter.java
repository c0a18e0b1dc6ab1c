/*
 * Delivers lifecycle events to the Adapter nested in FrsipGroupChatStatusDialogFragment. ON_RESUME
 * calls its onResume and ON_PAUSE calls its onPause. Every other event, and the any-event pass,
 * does nothing.
 */
package com.welsanor.messaging.fragments;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.MethodCallsLogger;
import androidx.lifecycle.LifecycleOwner;

public class FrsipGroupChatStatusDialogFragment_Adapter_LifecycleAdapter
    implements GeneratedAdapter {
  /**
   * The object whose lifecycle methods are invoked. It is fixed at construction.
   */
  public final FrsipGroupChatStatusDialogFragment.Adapter mReceiver;

  public FrsipGroupChatStatusDialogFragment_Adapter_LifecycleAdapter(
      FrsipGroupChatStatusDialogFragment.Adapter mReceiver) {
    this.mReceiver = mReceiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // This receiver has no handler for any-event calls, so that pass returns at once.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      // With a logger, the method runs only if logger.approveCall accepts the name and count; without one,
      // it always runs.
      if (!hasLogger || logger.approveCall("onResume", 1)) {
        mReceiver.onResume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      // Uses the same logger gate as onResume, keyed by the name "onPause".
      if (!hasLogger || logger.approveCall("onPause", 1)) {
        mReceiver.onPause();
      }
    }
  }
}
