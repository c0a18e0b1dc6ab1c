/*
 * Builds LinearLayout params with width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT);
 * EditCellAbs calls it once through lazy and shares the result.
 */
package com.welsanor.virtualmeeting.ui.edit.components.cells;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultLayoutParamsFactory extends Lambda<LinearLayout.LayoutParams> implements Function0<LinearLayout.LayoutParams> {

    public static final DefaultLayoutParamsFactory INSTANCE = new DefaultLayoutParamsFactory();

    public DefaultLayoutParamsFactory() {
        super(0);
    }

    @Override
    public final LinearLayout.LayoutParams invoke() {
        return new LinearLayout.LayoutParams(-1, -2);
    }
}
