/*
 * A text-input field whose hint follows a content type. The type can come from the contentType XML
 * attribute, read once in the main constructor, or be set later with setContentType, which loads
 * the type's label as the hint. The shorter overloads fill in missing arguments through a bit mask
 * and all end in the main constructor. valuePopulator only holds a function from a VmDetail to
 * display text, for other code to call.
 */
package com.welsanor.virtualmeeting.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.welsanor.virtualmeeting.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.ArraysKt;
import unnamed.CellType;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import unnamed.VmDetail;

/**
 * `EditCellEditText` binds text input to editor cells and
 * content types.
 */
public final class EditCellEditText extends TextInputEditText {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public Function1<? super VmDetail, ? extends CharSequence> valuePopulator;
    public CellType contentType;

    public EditCellEditText(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.EditCellEditText, i, i2);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.theme.obtainStyl…efStyleAttr, defStyleRes)");
        // -1 stands for the attribute being absent; in that case no type is set and the hint stays
        // as it was.
        final int i3 = obtainStyledAttributes.getInt(R.styleable.EditCellEditText_contentType, -1);
        final int notFoundMarker = -1;
        if (notFoundMarker != i3) {
            // getOrNull turns an index outside the enum's range into null instead of throwing, so
            // a bad value leaves the type unset.
            setContentType((CellType) ArraysKt.getOrNull(CellType.values(), i3));
        }
        Unit unit = Unit.INSTANCE;
        // The TypedArray must be recycled once it has been read.
        obtainStyledAttributes.recycle();
    }

    public EditCellEditText(Context context, AttributeSet attributeSet, int i, int i2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        // Each set bit of the mask replaces one argument with its default: bit 2 sets the
        // attributes to null, and bits 4 and 8 set the two style values to 0. For example, 14
        // (2+4+8) defaults all three.
        this(context, (i3 & 2) != 0 ? null : attributeSet, (i3 & 4) != 0 ? 0 : i, (i3 & 8) != 0 ? 0 : i2);
    }

    public EditCellEditText(Context context) {
        this(context, null, 0, 0, 14, null);
    }

    public EditCellEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0, 12, null);
    }

    public EditCellEditText(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0, 8, null);
    }

    public final void setContentType(CellType cellType) {
        // An unchanged type is skipped, so the same label is not reloaded; passing null clears the
        // hint.
        if (this.contentType != cellType) {
            this.contentType = cellType;
            Context context = getContext();
            CharSequence charSequence = null;
            if (cellType != null) {
                int labelRes = cellType.getLabelRes();
                charSequence = context.getText(labelRes);
            }
            setHint(charSequence);
        }
    }

    public final CellType getContentType() {
        return this.contentType;
    }

    public final Function1<VmDetail, CharSequence> getValuePopulator() {
        return (Function1<VmDetail, CharSequence>) this.valuePopulator;
    }

    public final void setValuePopulator(Function1<? super VmDetail, ? extends CharSequence> valuePopulator) {
        this.valuePopulator = valuePopulator;
    }
}
