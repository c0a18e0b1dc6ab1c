/*
 * Edit cell for the CALL_TO content type that pairs a title text view with an EditCallTo picker
 * inside a LinearLayout. setIn passes the CallToInfo to CallToConverter, which loads its call-to
 * options into the picker and returns the picker's current selection as the cell's value. When the
 * user picks an option, the picker calls onCallToSet, which stores the value with notification, so
 * the base class marks the cell modified and informs its listener. Enabling or disabling editing
 * acts on the picker alone.
 */
package com.welsanor.virtualmeeting.ui.edit.components.cells;

import kotlin.Unit;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.welsanor.virtualmeeting.R;
import com.welsanor.virtualmeeting.ui.edit.components.EditCallTo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.internals.AnkoInternals;

import unnamed.CallToInfo;
import unnamed.CallToValue;
import unnamed.CellType;
import kotlin.jvm.functions.Function1;
import unnamed.ColorResolver;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.Logger;

public final class EditCellCallTo extends EditCellAbs<CallToInfo, CallToValue> implements EditCallTo.OnCallToSetListener {

    public final EditCallTo callToView;
    public final AppCompatTextView titleView;
    /**
     * Replaces the base field; the overridden getter and setter make the base setIn use this
     * converter.
     */
    public Function2<? super CellType, ? super CallToInfo, CallToValue> inputOutputCellConverter;
    public Map<Integer, View> findViewCache = new LinkedHashMap();

    final class CallToConverter extends Lambda<CallToValue> implements Function2<CellType, CallToInfo, CallToValue> {

        CallToConverter() {
            super(2);
        }

        @Override
        public final CallToValue invoke(CellType cellType, CallToInfo callToInfo) {
            Intrinsics.checkNotNullParameter(cellType, "contentType");
            Intrinsics.checkNotNullParameter(callToInfo, "callTo");
            // Any other content type throws, because this converter only handles call-to data.
            if (cellType == CellType.CALL_TO) {
                EditCallTo access$getCallToView = EditCellCallTo.getCallToView(EditCellCallTo.this);
                EditCellCallTo editCellCallTo = EditCellCallTo.this;
                access$getCallToView.setCallTos(callToInfo.getCallTos());
                // Registers this cell as the picker's listener again after its options are
                // replaced, as the constructor also does.
                access$getCallToView.setOnCallToSetListener(editCellCallTo);
                // A null result here makes the base setIn log an error and keep its old values,
                // while the options stay loaded in the picker.
                return access$getCallToView.getCurrentCallTo();
            }
            throw new IllegalStateException((EditCellCallTo.this.getClass().getSimpleName() + " inputOutputCellConverter contentType:" + cellType + " is not " + CellType.CALL_TO).toString());
        }
    }

    public EditCellCallTo(Context context) {
        // Mask 14 applies every default: null attrs, style attribute 0 and the
        // VirtualMeetingTheme_Detail_Cell style.
        this(context, (AttributeSet) null, 0, 0, 14, (DefaultConstructorMarker) null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public EditCellCallTo(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0, 12, (DefaultConstructorMarker) null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public EditCellCallTo(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0, 8, (DefaultConstructorMarker) null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public static final EditCallTo getCallToView(EditCellCallTo editCellCallTo) {
        return editCellCallTo.callToView;
    }

    @Override
    public void onCallToSet(CallToValue callToValue) {
        StringBuilder sb = new StringBuilder();
        sb.append("EditCellCallTo -> callTo:");
        sb.append(callToValue);
        Logger.debug(sb.toString());
        // Passing notify true marks the cell modified and invokes the onModified callback, unless
        // the value equals the current one.
        setOut(callToValue, true);
    }

    @Override
    public Function2<CellType, CallToInfo, CallToValue> getInputOutputCellConverter() {
        return (Function2<CellType, CallToInfo, CallToValue>) this.inputOutputCellConverter;
    }

    @Override
    public void bindOut(CallToValue callToValue) {
    }

    @Override
    public void setAllowModify(boolean z) {
        // Only the picker is enabled or disabled; the title is left as it is.
        this.callToView.setEnabled(z);
    }

    @Override
    public void setInputOutputCellConverter(Function2 function2) {
        this.inputOutputCellConverter = function2;
    }

    @Override
    public void setTitle3(String charSequence) {
        this.titleView.setText(charSequence);
    }

    public EditCellCallTo(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        final EditCellCallTo editCellCallTo = this;
        this.callToView = new EditCallTo(context, null, 2, null);
        this.titleView = new AppCompatTextView(context, (AttributeSet) null, R.style.VirtualMeetingTheme_Cell_Title);
        EditCellCallTo cell = editCellCallTo;
        AppCompatTextView title = editCellCallTo.titleView;
        // Pixels, which matches getDimension's result.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getResources().getDimension(R.dimen.default_recycler_view_three_line_primary_text_size));
        Sdk27PropertiesKt.setTextColor(title, ColorResolver.getColor(title.getContext(), android.R.color.black));
        // Takes the shared params object from EditCellAbs, so every cell's title view uses the
        // same instance.
        title.setLayoutParams((LinearLayout.LayoutParams) EditCellAbs.Companion.getDefaultLayoutParams().getValue());
        // Assigned here so setIn can be called as soon as construction ends.
        editCellCallTo.inputOutputCellConverter = new CallToConverter();
        Function1<Context, _LinearLayout> factory = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT();
        AnkoInternals viewHelper = AnkoInternals.INSTANCE;
        View container = factory.invoke(viewHelper.wrapContextIfNeeded(viewHelper.getContext(cell), 0));
        _LinearLayout $this$setupView$iv = (_LinearLayout) container;
        EditCellCallTo editCellCallTo2 = this;
        // The order of addView sets the display order: the title first, then the picker.
        $this$setupView$iv.addView(editCellCallTo2.titleView);
        $this$setupView$iv.addView(editCellCallTo2.callToView);
        viewHelper.addView(cell, container);
        LinearLayout linearLayout = (LinearLayout) container;
        editCellCallTo.callToView.setOnCallToSetListener(editCellCallTo);
    }

    public EditCellCallTo(Context context, AttributeSet attributeSet, int i, int i2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        // Each set mask bit replaces one argument with its default: bit 2 the attrs, bit 4 the
        // style attribute and bit 8 the style resource.
        this(context, (i3 & 2) != 0 ? null : attributeSet, (i3 & 4) != 0 ? 0 : i, (i3 & 8) != 0 ? R.style.VirtualMeetingTheme_Detail_Cell : i2);
    }

    public final void setInitialCallTo(CallToValue callToValue) {
        Intrinsics.checkNotNullParameter(callToValue, "callTo");
        // Goes straight to the picker and does not itself update outValue or the modified flag.
        this.callToView.setInitialCallTo(callToValue);
    }

    @Override
    public void setIn(CallToInfo callToInfo, boolean z) {
        // Rejects null input before the base class checks the content type.
        Intrinsics.checkNotNullParameter(callToInfo, "input");
        super.setIn(callToInfo, z);
    }
}
