/*
 * Text cell: a TextInputEditText inside a TextInputLayout that shows one field of a meeting detail
 * and sends the user's edits out. Every text change reaches afterTextChanged, which calls setOut
 * with applyToModel true for typing and false while suppressWatcher is raised. Text that arrives
 * through bindOut goes to updateText, which raises that flag around the replacement so bound
 * values are not written back as user edits. The title becomes the layout's hint, and errors are
 * shown on the layout.
 */
package com.welsanor.virtualmeeting.ui.edit.components.cells;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsanor.virtualmeeting.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CellType;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.KeyboardUtils;
import unnamed.Logger;
import unnamed.SuppressHelper;
import kotlin.Unit;
import unnamed.VmDetail;

/**
 * Edit cell wrapping a {@link TextInputEditText} inside a {@link TextInputLayout}.
 */
public final class EditCellEditText extends EditCellAbs {
    public static final Companion Companion = new Companion();
    /**
     * Built on first access by LayoutParamsFactory, with full parent width and content height;
     * being static, one instance is shared by every cell.
     */
    public static final Lazy<FrameLayout.LayoutParams> DEFAULT_LAYOUT_PARAMS =
            LazyKt.lazy(LayoutParamsFactory.INSTANCE);
    /**
     * Raised only inside updateText; the text watcher reads it to decide applyToModel.
     */
    public final AtomicBoolean suppressWatcher = new AtomicBoolean(false);

    /**
     * The default converter picks the title, description, location or company text by content type
     * and turns null into an empty string.
     */
    public Function2<? super CellType, ? super VmDetail, String> inputOutputCellConverter =
            ContentTextConverter.INSTANCE;

    public TextInputEditText editText;

    public TextInputLayout inputLayout;

    public EditCellEditText(@NonNull Context context) {
        this(context, null);
    }

    public EditCellEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditCellEditText(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VirtualMeetingTheme_Detail_Cell);
    }

    public EditCellEditText(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Logs the expected style resource ids next to the ones actually passed, so the two can be
        // compared.
        Logger.log("VirtualMeetingTheme_Detail_Cell: "
                + R.style.VirtualMeetingTheme_Detail_Cell
                + ", actual defStyleRes:" + defStyleRes);
        Logger.log("VirtualMeetingTheme.Cell.Root: "
                + R.style.VirtualMeetingTheme_Cell_Root
                + ", actual defStyleAttr:" + defStyleAttr);

        // Inflation must come before the lookups below.
        View.inflate(getContext(), R.layout.view_editcell_edittext, this);

        View edEditText = findViewById(R.id.edtEditText);
        editText = (TextInputEditText) edEditText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is treated as empty text.
                String str = s == null ? "" : s.toString();
                // text set through setText(CharSequence) while suppressWatcher is set is not applied to the model
                EditCellEditText.this.setOut(str, !suppressWatcher.get());
            }
        });
        View edTil = findViewById(R.id.tilEditInput);
        inputLayout = (TextInputLayout) edTil;

        // The content type is read once, here, so a type set after construction does not change
        // the input type; for a description, sentences start with a capital letter.
        CellType ct = getContentType();
        if (ct == CellType.DESCRIPTION) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }
    }

    private void setText(CharSequence text) {
        editText.setText(text);

        // The cursor goes to the end of the new text, so after "Room 4" it sits at 6; null text
        // puts it at 0.
        int at = text == null ? 0 : text.length();
        editText.setSelection(at);
    }

    /**
     * Update text and suppress {@link TextWatcher#afterTextChanged(Editable)}
     */
    public void updateText(@NonNull String text) {
        CharSequence current = EditCellEditText.this.getText();
        // Equal text is skipped, which leaves the cursor where it is and fires no watcher.
        if (!current.equals(text)) {
            // SuppressHelper.run gets a function that raises suppressWatcher, one that lowers it
            // and the one that replaces the text, so the watcher sees the raised flag during the
            // replacement.
            SuppressHelper.run(
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            suppressWatcher.set(true);
                            return Unit.INSTANCE;
                        }
                    },
                    new Function1<Unit, Unit>() {
                        @Override
                        public Unit invoke(Unit unit) {
                            suppressWatcher.set(false);
                            return Unit.INSTANCE;
                        }
                    },
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            setText(text);
                            return Unit.INSTANCE;
                        }
                    }
            );
        }
    }

    @NonNull
    private CharSequence getText() {
        Editable eText = editText.getText();
        // String.valueOf turns the Editable into a plain String, so updateText compares text
        // content rather than the Editable object.
        String st = String.valueOf(eText);
        return st;
    }

    @Override
    public void setTitle3(@NonNull String title) {
        // The title is shown as the floating hint of the input layout.
        inputLayout.setHint(title);
    }

    /**
     * @param out should be {@link String} type
     */
    @Override
    public void bindOut(Object out) {
        String st = (String) out;
        // Bound values go through updateText, so they are not sent back out as user edits.
        updateText(st);
    }

    @Override
    public void setAllowModify(boolean allowModify) {
        // Turning off focus and long-press stops typing and long-press actions, while the field
        // stays enabled as setEnabled leaves it.
        editText.setFocusable(allowModify);
        editText.setFocusableInTouchMode(allowModify);
        editText.setLongClickable(allowModify);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Focus is cleared and the keyboard hidden before the field is disabled, so the keyboard
        // does not stay open for a field that can no longer be edited.
        if (!enabled && editText.hasFocus()) {
            editText.clearFocus();

            KeyboardUtils.hideKeyboard(editText);
        }

        inputLayout.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Function2<CellType, VmDetail, String> getInputOutputCellConverter() {
        return (Function2<CellType, VmDetail, String>) inputOutputCellConverter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setInputOutputCellConverter(Function2 inputOutputCellConverter) {
        // The raw parameter is not checked here; the converter must return a String.
        this.inputOutputCellConverter = inputOutputCellConverter;
    }

    public final void clearError() {
        // Null removes the error text from the layout.
        inputLayout.setError(null);
    }

    public final void setError(@NonNull String text) {
        inputLayout.setError(text);
    }

    public static final class Companion {
    }
}
