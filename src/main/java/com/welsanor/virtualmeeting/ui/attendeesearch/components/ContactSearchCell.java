/*
 * Displays one contact as a row of name, phone and email, inflated from a layout resource into
 * this RelativeLayout. setContact fills each field through bindText, which hides empty fields, and
 * routes row clicks to a ContactClickListener through handleCellClick. Child views are fetched
 * through findCachedViewById, which remembers them in viewCache. Every cell gets the same lazily
 * created layout params from the companion.
 */
package com.welsanor.virtualmeeting.ui.attendeesearch.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsanor.virtualmeeting.R;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ContactClickListener;
import unnamed.ContactInfo;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * `ContactSearchCell` renders a lightweight contact row for the attendee search list.
 */
public class ContactSearchCell<C extends ContactInfo> extends RelativeLayout {

    public static final Companion Companion = new Companion(null);
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Static, so once created, a single instance is held for the whole process.
     */
    public static RelativeLayout.LayoutParams sharedParams;

    public ContactSearchCell(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(context, R.layout.component_attendee_search_cell, this);
        setLayoutParams(Companion.getDefaultLayoutParams(context));
    }

    public ContactSearchCell(Context context, AttributeSet attributeSet, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask marks the attribute set as omitted, which then defaults to null.
        this(context, (i & 2) != 0 ? null : attributeSet);
    }

    public final void bindText(TextView textView, CharSequence value) {
        textView.setText(value);
        // A null or empty value sets GONE rather than INVISIBLE, so the view also gives up its
        // space in the row.
        textView.setVisibility(true ^ (value == null || value.length() == 0) ? View.VISIBLE : View.GONE);
    }

    public void setContact(C contact, ContactClickListener listener) {
        Intrinsics.checkNotNullParameter(contact, "contact");
        bindText((TextView) findCachedViewById(R.id.attendeeName), contact.getName());
        bindText((TextView) findCachedViewById(R.id.attendeePhone), contact.getPhone());
        bindText((TextView) findCachedViewById(R.id.attendeeEmail), contact.getEmail());
        // Each call replaces the previous click listener, so a reused cell only reports the
        // contact last bound to it.
        setOnClickListener(view -> handleCellClick(listener, contact, view));
    }

    public static final void handleCellClick(ContactClickListener listener, ContactInfo contact, View view) {
        // With a null listener, clicks do nothing.
        if (listener != null) {
            listener.onContactClick(contact);
        }
    }

    public View findCachedViewById(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        // Only found views are cached; an id missing from the layout is searched again on every
        // call.
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                cache.put(id, view);
            }
        }
        return view;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // One layout params instance is created on first use and shared by all cells.
        public final RelativeLayout.LayoutParams getDefaultLayoutParams(Context context) {
            RelativeLayout.LayoutParams params = sharedParams;
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                sharedParams = params;
            }
            return params;
        }
    }
}
