/*
 * Creates FrameLayout params that match the parent's width and wrap the content's height, as a
 * no-argument Kotlin function; its INSTANCE builds EditCellEditText's lazy default params.
 */
package com.welsanor.virtualmeeting.ui.edit.components.cells;

import android.widget.FrameLayout.LayoutParams;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LayoutParamsFactory extends Lambda<LayoutParams>
        implements Function0<LayoutParams> {
    public static final LayoutParamsFactory INSTANCE = new LayoutParamsFactory();

    public LayoutParamsFactory() {
        super(0);
    }

    @Override
    public LayoutParams invoke() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
