/*
 * Gives attendee-search rows a common FrameLayout base, typed by the kind of contact they show.
 * Each subclass decides through setContact how a contact and its click listener are bound to the
 * row.
 */
package com.welsanor.virtualmeeting.ui.attendeesearch.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ContactClickListener;
import unnamed.ContactInfo;
import kotlin.jvm.internal.Intrinsics;

/**
 * `BaseContactSearchCell` is a typed frame layout that binds contact data to
 * attendee-search rows.
 */
public abstract class BaseContactSearchCell<C extends ContactInfo> extends FrameLayout {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public BaseContactSearchCell(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public abstract void setContact(C contactInfo, ContactClickListener contactClickListener);
}
