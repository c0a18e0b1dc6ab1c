package com.welsanor.virtualmeeting.util.coroutine;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import unnamed.at1;
import unnamed.bk0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.fn1;
import unnamed.nn1;
import unnamed.os1;
import unnamed.p70;
import unnamed.pc3;
import unnamed.ut1;
import unnamed.v51;
import unnamed.vs1;
import unnamed.w70;

/**
 * Lifecycle observer that acts on its shared context at ON_STOP.
 */
public final class CoroutineScopeImpl implements w70, ut1 {

  public final fn1 context;
  /**
   * Both scopes are built lazily from the same context on first getValue, so they share whatever
   * happens to it at ON_STOP.
   */
  public final vs1 defaultScope$delegate = at1.a(new DefaultScopeInitializer());
  public final vs1 ioScope$delegate = at1.a(new IoScopeInitializer());

  public CoroutineScopeImpl() {
    this(null, 1, null);
  }

  public CoroutineScopeImpl(fn1 coroutineContext) {
    this.context = pc3.a(coroutineContext);
  }

  // Bit 1 of mask marks the argument that takes its default value.
  public CoroutineScopeImpl(fn1 coroutineContext, int mask, DefaultConstructorMarker marker) {
    // Mask bit 1 replaces coroutineContext with null before it goes to pc3.a.
    this((mask & 1) != 0 ? null : coroutineContext);
  }

  @Override
  public p70 T3() {
    return getDefaultScope();
  }

  public fn1 getContext() {
    return this.context;
  }

  public p70 getDefaultScope() {
    return (p70) this.defaultScope$delegate.getValue();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public final void onResume() {
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public final void onStop() {
    // Runs on every ON_STOP. Scopes already built stay tied to this same context.
    nn1.h(getContext(), null, 1, null);
  }

  private final class DefaultScopeInitializer extends os1<p70> implements v51<p70> {
    DefaultScopeInitializer() {
      super(0);
    }

    @Override
    public final p70 c() {
      return CoroutineScopeImpl.this.getContext().L(bk0.c());
    }
  }

  private final class IoScopeInitializer extends os1<p70> implements v51<p70> {
    IoScopeInitializer() {
      super(0);
    }

    @Override
    public final p70 c() {
      return CoroutineScopeImpl.this.getContext().L(bk0.b());
    }
  }
}
