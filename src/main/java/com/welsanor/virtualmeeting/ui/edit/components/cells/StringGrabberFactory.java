/*
 * Creates a new StringGrabber for the stored context on each invoke; EditCellAbs wraps it in a
 * lazy holder, so each cell builds one only when its title is first needed.
 */
package com.welsanor.virtualmeeting.ui.edit.components.cells;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StringGrabberFactory extends Lambda<StringGrabber> implements Function0<StringGrabber> {

    public final Context context;

    public StringGrabberFactory(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final StringGrabber invoke() {
        return new StringGrabber(this.context);
    }
}
