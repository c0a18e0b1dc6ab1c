package com.welsanor.virtualmeeting.ui.edit.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.welsanor.virtualmeeting.R;
import com.welsanor.virtualmeeting.ui.components.UserSelectedSpinner;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.CallToValue;

/**
 * Picker of the way a meeting calls its attendees. A choice the user makes goes to the
 * listener; setCallTos and setInitialCallTo select without telling it. An initial value given
 * before the choices arrive is selected once they do.
 */
public final class EditCallTo extends FrameLayout {

    public interface OnCallToSetListener {
        void onCallToSet(CallToValue callTo);
    }

    private final UserSelectedSpinner spinner;
    private final ArrayAdapter<CallToValue> adapter;
    private OnCallToSetListener listener;
    private CallToValue initialCallTo;

    public EditCallTo(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, R.layout.virtualmeeting_spinner_dropdown_item);
        spinner = new UserSelectedSpinner(context);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new UserSelectedSpinner.UserSelectionListener() {
            @Override
            public void onUserItemSelected(AdapterView<?> parent, View view, boolean fromUser, int position, long id) {
                if (fromUser && listener != null && position >= 0 && position < adapter.getCount()) {
                    listener.onCallToSet(adapter.getItem(position));
                }
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        addView(spinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // Mask bit 2 means attrs was omitted.
    public EditCallTo(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public void setOnCallToSetListener(OnCallToSetListener listener) {
        this.listener = listener;
    }

    /** Replaces the choices; the initial value is selected if it is among them, else the first. */
    public void setCallTos(List<CallToValue> callTos) {
        adapter.clear();
        adapter.addAll(callTos);
        int position = initialCallTo == null ? -1 : indexOf(initialCallTo);
        if (adapter.getCount() > 0) {
            spinner.setSelection(Math.max(position, 0), false);
        }
    }

    public void setInitialCallTo(CallToValue callTo) {
        initialCallTo = callTo;
        int position = indexOf(callTo);
        if (position >= 0) {
            spinner.setSelection(position, false);
        }
    }

    /** The selected choice, or null while there are none. */
    public CallToValue getCurrentCallTo() {
        return (CallToValue) spinner.getSelectedItem();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        spinner.setEnabled(enabled);
    }

    private int indexOf(CallToValue callTo) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getKey().equals(callTo.getKey())) {
                return i;
            }
        }
        return -1;
    }
}
