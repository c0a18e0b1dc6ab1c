/*
 * A coroutine scope tied to a lifecycle. Every coroutine runs under one SupervisorJob, so a
 * failing child does not cancel the others. The scope's context is that job plus the Main
 * dispatcher, built lazily on first use. On ON_STOP the children are cancelled but the job itself
 * stays active, so the scope can launch again afterwards. The annotated observer methods run only
 * after the instance is added to a Lifecycle.
 */
package com.welsanor.virtualmeeting.util.coroutine;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

public final class CoroutineScopeImpl implements LifecycleObserver, CoroutineScope {

  /**
   * A SupervisorJob under the given parent; it is a root job when the parent is null.
   */
  public final Job context;
  public final Lazy defaultScope$delegate = LazyKt.lazy(new DefaultScopeInitializer());
  public final Lazy ioScope$delegate = LazyKt.lazy(new IoScopeInitializer());

  public CoroutineScopeImpl() {
    this(null, 1, null);
  }

  public CoroutineScopeImpl(Job coroutineContext) {
    // Cancelling the parent job also cancels this job and all coroutines launched from this scope.
    this.context = SupervisorKt.SupervisorJob(coroutineContext);
  }

  // Bit 1 of mask marks the argument that takes its default value.
  public CoroutineScopeImpl(Job coroutineContext, int mask, DefaultConstructorMarker marker) {
    // Mask bit 1 replaces coroutineContext with null before it goes to SupervisorJob.
    this((mask & 1) != 0 ? null : coroutineContext);
  }

  @Override
  public CoroutineContext getCoroutineContext() {
    // Returns the job combined with the Main dispatcher, so launches default to the main thread.
    return getDefaultScope();
  }

  public Job getContext() {
    return this.context;
  }

  public CoroutineContext getDefaultScope() {
    return (CoroutineContext) this.defaultScope$delegate.getValue();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public final void onResume() {
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public final void onStop() {
    // Only the children are cancelled, with no cause; the job itself stays active for later
    // launches.
    JobKt.cancelChildren(getContext(), (java.util.concurrent.CancellationException) null);
  }

  private final class DefaultScopeInitializer extends Lambda<CoroutineContext> implements Function0<CoroutineContext> {
    DefaultScopeInitializer() {
      super(0);
    }

    @Override
    public final CoroutineContext invoke() {
      return CoroutineScopeImpl.this.getContext().plus(Dispatchers.getMain());
    }
  }

  private final class IoScopeInitializer extends Lambda<CoroutineContext> implements Function0<CoroutineContext> {
    IoScopeInitializer() {
      super(0);
    }

    @Override
    public final CoroutineContext invoke() {
      // The same job paired with the IO dispatcher.
      return CoroutineScopeImpl.this.getContext().plus(Dispatchers.getIO());
    }
  }
}
