/*
 * A ViewPager that a flag can stop from reacting to gestures. While swipeLocked is set, the scroll
 * checks and both touch callbacks return false before asking the ViewPager, so dragging never
 * moves pages. When the flag is clear, each call returns the ViewPager's own answer. The flag only
 * affects gesture handling, not pages changed from code.
 */
package com.welsanor.virtualmeeting.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * `SwipeLockableViewPager` disables horizontal and vertical scroll handling when
 * the host UI locks swipe navigation.
 */
public final class SwipeLockableViewPager extends ViewPager {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public boolean swipeLocked;

    public SwipeLockableViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!swipeLocked && super.canScrollHorizontally(direction)) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public boolean canScrollVertically(int direction) {
        if (!this.swipeLocked && super.canScrollVertically(direction)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false here lets touch events go on to child views instead of being taken for a
        // page drag.
        if (!this.swipeLocked && super.onInterceptTouchEvent(motionEvent)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.swipeLocked && super.onTouchEvent(event)) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean getSwipeLocked() {
        return this.swipeLocked;
    }

    public final void setSwipeLocked(boolean value) {
        // Takes effect from the next gesture callback; no relayout or event is triggered.
        this.swipeLocked = value;
    }
}
