package com.github.tallalor.androidutil.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;

/**
 * Each call to invoke() builds a new Timber.DebugTree. LibInit keeps one behind debugTree.
 */
public final class DebugTreeFactory extends Lambda<Timber.DebugTree> implements Function0<Timber.DebugTree> {
    public static final DebugTreeFactory INSTANCE = new DebugTreeFactory();

    public DebugTreeFactory() {
        super(0);
    }

    @Override
    public final Timber.DebugTree invoke() {
        return new Timber.DebugTree();
    }
}
