/*
 * Base for editable form cells that turn an input value In into an output value Out for one
 * CellType and track whether the user changed it. The content type comes from the contentType XML
 * attribute or from setContentType, and it must be set before setIn. setIn runs the input through
 * inputOutputCellConverter, shows the result through the subclass's bindOut and keeps it as the
 * baseline. User edits go through setOut with notify set, which marks the cell modified and calls
 * the onModified callback. Titles come from titleParser, given the content type and a lazily
 * created string provider, and are shown by the subclass's setTitle3.
 */
package com.welsanor.virtualmeeting.ui.edit.components.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welsanor.virtualmeeting.R;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CellModifiedCallback;
import unnamed.CellType;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.EditCell;
import unnamed.EventTracker;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import unnamed.Logger;
import unnamed.StringProvider;
import kotlin.Unit;

public abstract class EditCellAbs<In, Out> extends FrameLayout implements EditCell<In, Out> {

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * The default parser turns the content type's title resource into text; one instance is shared
     * by all cells.
     */
    public static final Function2<CellType, StringProvider, String> defaultTitleParser = TitleParserDefault.INSTANCE;
    /**
     * One params object, width MATCH_PARENT and height WRAP_CONTENT, is built on first access and
     * shared by subclasses for their child views.
     */
    public static final kotlin.Lazy<LinearLayout.LayoutParams> defaultLayoutParams = LazyKt.lazy(DefaultLayoutParamsFactory.INSTANCE);
    public CellType contentType = CellType.INVALID;
    /**
     * Holds a StringGrabber built on first use from the constructor's original, unwrapped context.
     */
    public final Lazy stringGrabber$delegate;
    public Function2<? super CellType, ? super StringProvider, String> titleParser = defaultTitleParser;
    /**
     * Becomes true after a notifying setOut and is cleared only by setModified(false), for example
     * from setIn with clearModified.
     */
    public boolean modified;
    /**
     * Baseline value from the last successful setIn, kept beside outValue, which follows later
     * edits.
     */
    public Out inValue;
    public Out outValue;
    public Function2<? super CellType, ? super In, ? extends Out> inputOutputCellConverter;
    public CellModifiedCallback<? super CellType, ? super EditCell<In, Out>, ? super Out, Unit> onModifiedListener;
    public Map<Integer, View> findViewCache = new LinkedHashMap();

    /**
     * Called by setOut only when the value actually changes, so the subclass can show it in its
     * views.
     */
    public abstract void bindOut(Out out);

    @Override
    public abstract void setAllowModify(boolean z);

    public abstract void setTitle3(String str);

    public EditCellAbs(Context context) {
        // Mask 14 sets bits 2, 4 and 8, so attrs becomes null and both style arguments become 0.
        this(context, (AttributeSet) null, 0, 0, 14, (DefaultConstructorMarker) null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public EditCellAbs(Context context, AttributeSet attributeSet, int i, int i2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i3 & 2) != 0 ? null : attributeSet, (i3 & 4) != 0 ? 0 : i, (i3 & 8) != 0 ? 0 : i2);
    }

    public EditCellAbs(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0, 12, (DefaultConstructorMarker) null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public EditCellAbs(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0, 8, (DefaultConstructorMarker) null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public EditCellAbs(Context context, AttributeSet attributeSet, int i, int i2) {
        // The view's own context is wrapped in style i2, while the attributes below are read from
        // the caller's context theme with i2 as the default style.
        super(new ContextThemeWrapper(context, i2), attributeSet, i);
        this.stringGrabber$delegate = LazyKt.lazy(new StringGrabberFactory(context));
        TypedArray it = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.EditCellAbs, i, i2);
        Intrinsics.checkNotNullExpressionValue(it, "context.theme.obtainStyl…efStyleAttr, defStyleRes)");
        // -1 means the attribute is absent; any other value is used as an index into the CellType
        // values.
        int resourceId = it.getInt(R.styleable.EditCellAbs_contentType, -1);
        if (resourceId != -1) {
            // An out-of-range index gives null instead of throwing, so the type stays INVALID and
            // the warning below is logged; index 99 with fewer values is one example.
            CellType p = ArraysKt.getOrNull(CellType.Companion.getValues(), resourceId);
            if (p != null) {
                setContentType(p);
            }
        }
        if (this.contentType == CellType.INVALID) {
            Logger.warn("no contentType was specified in xml");
        }
        Unit unit = Unit.INSTANCE;
        // Returns the TypedArray to the system; it must not be read after this.
        it.recycle();
    }

    public static final kotlin.Lazy<LinearLayout.LayoutParams> getDefaultLayoutParamsHolder() {
        return defaultLayoutParams;
    }

    private final StringProvider getStringGrabber() {
        return (StringProvider) this.stringGrabber$delegate.getValue();
    }

    public final CellType getContentType() {
        return this.contentType;
    }

    public Function2<CellType, In, Out> getInputOutputCellConverter() {
        return (Function2<CellType, In, Out>) inputOutputCellConverter;
    }

    public CellModifiedCallback<CellType, EditCell<In, Out>, Out, Unit> getOnModifiedListener() {
        return (CellModifiedCallback<CellType, EditCell<In, Out>, Out, Unit>) (CellModifiedCallback) onModifiedListener;
    }

    public Out getOutValue() {
        return outValue;
    }

    public final Function2<CellType, StringProvider, String> getTitleParser() {
        return (Function2<CellType, StringProvider, String>) titleParser;
    }

    public final void setContentType(final CellType value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Setting INVALID is treated as a programming error, and setting the current value again
        // does nothing.
        if (value == CellType.INVALID) {
            throw new IllegalStateException(("cannot set contentType to " + value + ", that is not supposed to happen").toString());
        } else if (getContentType() != value) {
            contentType = value;
            View view = this;
            // Update the title right away when laid out, otherwise after the next layout pass.
            if (EventTracker.isLaidOut(view)) {
                if (!isLayoutRequested()) {
                    updateTitle(value);
                    return;
                }
            }
            // The listener removes itself on its first call, so the title is updated once per
            // change, using the value captured at this call.
            addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    view.removeOnLayoutChangeListener(this);
                    EditCellAbs.this.updateTitle(value);
                }
            });
        }
    }

    public void setInputOutputCellConverter(Function2<? super CellType, ? super In, ? extends Out> function2) {
        inputOutputCellConverter = function2;
    }

    /**
     * Throws if no content type has been set. A missing converter or a null result only logs an
     * error and returns, leaving outValue, inValue and modified unchanged.
     */
    public void setIn(In in, boolean clearModified) {
        if (getContentType() != CellType.INVALID) {
            boolean z = false;
            Object objInvoke = null;
            Function2<CellType, In, Out> inputOutputCellConverter = getInputOutputCellConverter();
            if (inputOutputCellConverter != null) {
                objInvoke = inputOutputCellConverter.invoke(getContentType(), in);
            }
            if (((Out) objInvoke) == null) {
                StringBuilder sb = new StringBuilder();
                sb.append(getClass().getSimpleName());
                sb.append(" setIn was called, however got null value from inputOutputCellConverter, which is null:");
                if (getInputOutputCellConverter() == null) {
                    z = true;
                }
                sb.append(z);
                Logger.error(sb.toString());
                return;
            }
            // Passing notify false keeps loaded data from counting as a user edit and from
            // reaching the callback.
            setOut((Out) objInvoke, false);
            this.inValue = (Out) objInvoke;
            // With clearModified false, an earlier modified flag survives the reload.
            if (clearModified) {
                setModified(false);
                return;
            }
            return;
        }
        throw new IllegalStateException(("contentType is not set, please set the value first").toString());
    }

    @Override
    public void setOnModifiedListener(CellModifiedCallback<? super CellType, ? super EditCell<In, Out>, ? super Out, Unit> cellModifiedCallback) {
        onModifiedListener = cellModifiedCallback;
    }

    public void setOut(Out out, boolean notify) {
        // The equality check is null-safe; an equal value skips bindOut, the modified flag and the
        // callback entirely.
        if (!Intrinsics.areEqual(this.outValue, out)) {
            this.outValue = out;
            bindOut(out);
            if (notify) {
                setModified(true);
                CellModifiedCallback<CellType, EditCell<In, Out>, Out, Unit> onModifiedListener = getOnModifiedListener();
                if (onModifiedListener != null) {
                    // The callback receives the cell's type, the cell itself and the value just
                    // stored.
                    onModifiedListener.invoke(getContentType(), this, getOutValue());
                }
            }
        }
    }

    public final void setModified(boolean newModified) {
        if (modified != newModified) {
            modified = newModified;
        }
    }

    /**
     * A new parser applies at once. A null parser is stored but leaves the current title in place,
     * and later updateTitle calls then do nothing.
     */
    public final void setTitleParser(Function2<? super CellType, ? super StringProvider, String> function2) {
        if (!Intrinsics.areEqual(titleParser, function2)) {
            titleParser = function2;
            if (function2 != null) {
                setTitle3(function2.invoke(getContentType(), getStringGrabber()));
            }
        }
    }

    /**
     * Uses the type passed in rather than the field, so the deferred layout listener shows the
     * type captured when it was set.
     */
    public void updateTitle(CellType cellType) {
        Intrinsics.checkNotNullParameter(cellType, "contentType");
        Function2<? super CellType, ? super StringProvider, String> function2 = titleParser;
        if (function2 != null) {
            setTitle3(function2.invoke(cellType, getStringGrabber()));
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        public final kotlin.Lazy<LinearLayout.LayoutParams> getDefaultLayoutParams() {
            return EditCellAbs.getDefaultLayoutParamsHolder();
        }
    }
}
