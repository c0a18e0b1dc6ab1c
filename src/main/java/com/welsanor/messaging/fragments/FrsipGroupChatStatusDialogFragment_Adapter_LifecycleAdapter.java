package com.welsanor.messaging.fragments;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import unnamed.s32;
import unnamed.vt1;

public class FrsipGroupChatStatusDialogFragment_Adapter_LifecycleAdapter
    implements GeneratedAdapter {
  public final FrsipGroupChatStatusDialogFragment.Adapter mReceiver;

  public FrsipGroupChatStatusDialogFragment_Adapter_LifecycleAdapter(
      FrsipGroupChatStatusDialogFragment.Adapter mReceiver) {
    this.mReceiver = mReceiver;
  }

  @Override
  public void callMethods(vt1 owner, Lifecycle.Event event, boolean onAny, s32 logger) {
    boolean hasLogger = logger != null;
    // Calls flagged onAny are ignored; only ON_RESUME and ON_PAUSE reach the receiver.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      // With a logger, the method runs only if logger.a accepts the name and count; without one,
      // it always runs.
      if (!hasLogger || logger.a("onResume", 1)) {
        mReceiver.onResume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.a("onPause", 1)) {
        mReceiver.onPause();
      }
    }
  }
}
