package com.github.tallalor.androidutil.base;

import unnamed.lh3;
import unnamed.os1;
import unnamed.v51;

/**
 * Each call to c() builds a new lh3.b. LibInit keeps one behind debugTree.
 */
public final class DebugTreeFactory extends os1<lh3.b> implements v51<lh3.b> {
    public static final DebugTreeFactory INSTANCE = new DebugTreeFactory();

    public DebugTreeFactory() {
        super(0);
    }

    @Override
    public final lh3.b c() {
        return new lh3.b();
    }
}
