/*
 * Reads string resources through a stored context for title parsers, passing any format arguments
 * on to Context.getString.
 */
package com.welsanor.virtualmeeting.ui.edit.components.cells;

import android.content.Context;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import unnamed.StringProvider;

public final class StringGrabber implements StringProvider {

    public final Context context;

    public StringGrabber(Context context2) {
        this.context = context2;
    }

    @Override
    public String getString(int i, Object... objArr) {
        Intrinsics.checkNotNullParameter(objArr, "formatArgs");
        // The arguments are copied into a new array first; an unknown resource id makes getString
        // throw Resources.NotFoundException.
        String string = this.context.getString(i, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(resId, *formatArgs)");
        return string;
    }
}
