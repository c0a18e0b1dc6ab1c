/*
 * Wraps an edit text in a TextInputLayout with error and hint display turned on. It adds a content
 * type whose label becomes the edit text's hint, an editable switch and text accessors. Every
 * per-field operation goes through getEditView, which counts the layout's first child as the edit
 * text only when it is an EditText. Otherwise setText does nothing, the hint is not applied and
 * editability is set on the layout alone. valuePopulator is only stored, for other code to turn a
 * VmDetail into text.
 */
package com.welsanor.virtualmeeting.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CellType;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.VmDetail;

/**
 * `EditCellTextInput` wraps [TextInputLayout] with cell-specific text state and
 * content-type handling.
 */
public final class EditCellTextInput extends TextInputLayout {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public boolean editable = true;
    public Function1<? super VmDetail, ? extends CharSequence> valuePopulator;
    public CellType contentType;

    public EditCellTextInput(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        setErrorEnabled(true);
        setHintEnabled(true);
    }

    public EditCellTextInput(Context context, AttributeSet attributeSet, int i, int i2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask defaults the attributes to null, and bits 4 and 8 default the two
        // style values to 0, so 14 leaves only the context.
        this(context, (i3 & 2) != 0 ? null : attributeSet, (i3 & 4) != 0 ? 0 : i, (i3 & 8) != 0 ? 0 : i2);
    }

    public EditCellTextInput(Context context) {
        this(context, null, 0, 0, 14, null);
    }

    public EditCellTextInput(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0, 12, null);
    }

    public EditCellTextInput(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0, 8, null);
    }

    public final void setContentType(CellType cellType) {
        // The type is recorded even when no edit text is present yet, and a later call with the
        // same type is skipped. The hint is therefore applied only if the edit text exists by the
        // first call with that type.
        if (this.contentType != cellType) {
            this.contentType = cellType;
            EditText editView = getEditView();
            if (editView != null) {
                Context context = getContext();
                CharSequence charSequence = null;
                if (cellType != null) {
                    int labelRes = cellType.getLabelRes();
                    charSequence = context.getText(labelRes);
                }
                editView.setHint(charSequence);
            }
        }
    }

    public final void setEditable(boolean z) {
        // Focus is switched on the layout and on the edit text alike, so a non-editable cell
        // cannot gain focus by touch or by key navigation.
        setFocusable(z);
        setFocusableInTouchMode(z);
        this.editable = z;
        EditText editView = getEditView();
        if (editView != null) {
            editView.setFocusable(z);
            editView.setFocusableInTouchMode(z);
            this.editable = z;
        }
    }

    public final CellType getContentType() {
        return this.contentType;
    }

    public final EditText getEditView() {
        View childAt = getChildAt(0);
        return childAt instanceof EditText ? (EditText) childAt : null;
    }

    public final boolean getEditable() {
        return this.editable;
    }

    public final CharSequence getText() {
        EditText editView = getEditView();
        // The result is a String built from the edit text's content, not the live Editable.
        return String.valueOf(editView != null ? editView.getText() : null);
    }

    public final Function1<VmDetail, CharSequence> getValuePopulator() {
        return (Function1<VmDetail, CharSequence>) this.valuePopulator;
    }

    public final void setText(CharSequence text) {
        TextView editView = getEditView();
        if (editView != null) {
            editView.setText(text);
        }
    }

    public final void setValuePopulator(Function1<? super VmDetail, ? extends CharSequence> valuePopulator) {
        this.valuePopulator = valuePopulator;
    }
}
