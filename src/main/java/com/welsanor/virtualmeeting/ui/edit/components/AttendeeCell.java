/*
 * Shows one meeting attendee as a row with name, email, an optional access code, an avatar and a
 * remove button. The constructor inflates the layout and keeps references to its child views.
 * setAttendee fills the text views, hiding any whose value is null or empty, and binds the remove
 * button to the attendee just shown. A removal is reported through the listener given to
 * setOnDeleteListener, which is read at click time, while setEditing only toggles whether that
 * button is visible.
 */
package com.welsanor.virtualmeeting.ui.edit.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.welsanor.virtualmeeting.R;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.Attendee;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import kotlin.Unit;

public class AttendeeCell extends RelativeLayout {

    /**
     * Shared by every cell once created. Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT,
     * so changing this object changes the params of all cells that use it.
     */
    public static FrameLayout.LayoutParams defaultLayoutParams;
    public static final Companion Companion = new Companion(null);
    public static final int ORGANIZER_ROLE_RES = R.string.virtual_meeting_attendee_role_organizer;
    public static final int ATTENDEE_ROLE_RES = R.string.virtual_meeting_attendee_role_attendee;
    public static final int OTHER_ROLE_RES = R.string.virtual_meeting_attendee_role_other;
    public final AppCompatTextView nameView;
    public final AppCompatTextView emailView;
    public final AppCompatTextView accessCodeView;
    public final AppCompatImageView avatarView;
    public final AppCompatImageView removeButton;
    public Attendee attendie;
    public Function1<? super Attendee, Unit> onDeleteListener;
    public Map<Integer, View> findViewCache = new LinkedHashMap();

    public AttendeeCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this cell as root, inflate attaches the layout and returns the cell itself, so the
        // lookups below search the inflated children.
        View it = inflate(context, R.layout.component_attendee_cell, this);

        setLayoutParams(Companion.getLayoutParams(context));
        View findViewById = it.findViewById(R.id.attendeeName);
        // Fails at once if the layout lacks this id, instead of leaving a null field that would
        // crash later.
        Intrinsics.checkNotNullExpressionValue(findViewById, "it.findViewById(R.id.attendeeName)");
        this.nameView = (AppCompatTextView) findViewById;
        View findViewById2 = it.findViewById(R.id.attendeeEmail);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "it.findViewById(R.id.attendeeEmail)");
        this.emailView = (AppCompatTextView) findViewById2;
        View findViewById3 = it.findViewById(R.id.tvAccessCode);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "it.findViewById(R.id.tvAccessCode)");
        this.accessCodeView = (AppCompatTextView) findViewById3;
        View findViewById4 = it.findViewById(R.id.attendeeRemove);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "it.findViewById(R.id.attendeeRemove)");
        this.removeButton = (AppCompatImageView) findViewById4;
        View findViewById5 = it.findViewById(R.id.avatarImageView);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "it.findViewById(R.id.avatarImageView)");
        this.avatarView = (AppCompatImageView) findViewById5;
    }

    public AttendeeCell(Context context, AttributeSet attributeSet, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask means the caller left attrs out, so null is passed; for example, mask
        // 2 drops whatever attributeSet was given.
        this(context, (i & 2) != 0 ? null : attributeSet);
    }

    public static final FrameLayout.LayoutParams getDefaultLayoutParams() {
        return defaultLayoutParams;
    }

    public static final void setDefaultLayoutParams(FrameLayout.LayoutParams layoutParams) {
        defaultLayoutParams = layoutParams;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // All cells share one lazily created layout params instance.
        public final synchronized FrameLayout.LayoutParams getLayoutParams(Context context) {
            FrameLayout.LayoutParams defaultLayoutParams;
            Intrinsics.checkNotNullParameter(context, "context");
            defaultLayoutParams = AttendeeCell.getDefaultLayoutParams();
            // Synchronized on the companion, so two threads cannot both see null and create
            // separate instances.
            if (defaultLayoutParams == null) {
                defaultLayoutParams = new FrameLayout.LayoutParams(-1, -2);
                AttendeeCell.setDefaultLayoutParams(defaultLayoutParams);
            }
            return defaultLayoutParams;
        }
    }

    /**
     * Null or empty text hides the view with GONE so it takes no space; the previous text stays in
     * the view but is not shown.
     */
    public final void setTextOrHide(TextView textView, CharSequence charSequence) {
        if (!(charSequence == null || charSequence.length() == 0)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(charSequence);
            return;
        }
        textView.setVisibility(View.GONE);
    }

    public final void setAttendee(Attendee attendee) {
        Intrinsics.checkNotNullParameter(attendee, "attendee");
        StringBuilder sb = new StringBuilder();
        sb.append("setAttendee: ");
        sb.append(attendee);
        Logger.debug(sb.toString());
        setTextOrHide(this.nameView, attendee.getName());
        setTextOrHide(this.emailView, attendee.getEmail());
        CharSequence accessCode = attendee.getAccessCode();
        // An empty or null access code becomes "" so setTextOrHide hides its row; otherwise the
        // code is inserted into the vm_access_code format string.
        setTextOrHide(this.accessCodeView, (accessCode == null || accessCode.length() == 0) ? "" : getContext().getString(R.string.vm_access_code, attendee.getAccessCode()));
        this.attendie = attendee;
        // Each call replaces the previous click handler, and the handler passes the attendee from
        // this call, so a rebound cell reports its current attendee.
        this.removeButton.setOnClickListener(view -> {
            // The listener is read when the button is clicked, not when it is bound, so
            // setOnDeleteListener may be called before or after setAttendee; with no listener the
            // click does nothing.
            Function1 onDeleteListener = this.onDeleteListener;
            if (onDeleteListener != null) {
                onDeleteListener.invoke(attendee);
            }
        });
    }

    /**
     * Changes visibility only and does not depend on whether an attendee or a delete listener has
     * been set.
     */
    public final void setEditing(boolean z) {
        this.removeButton.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    public final void setOnDeleteListener(Function1<? super Attendee, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.onDeleteListener = listener;
    }
}
