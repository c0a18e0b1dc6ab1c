/*
 * A spinner that tells its listener whether a selection came from the user. performClick, which
 * runs when the user opens the dropdown, raises the userSelected flag and reports the opening. The
 * internal item listener passes that flag along with the next selection and then clears it, so
 * selections made from code arrive with false. setOnItemSelectedListener decides which path is
 * used: a UserSelectionListener is kept in a field and served through the internal listener, while
 * any other listener is installed directly and gets no flag.
 */
package com.welsanor.virtualmeeting.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * `UserSelectedSpinner` distinguishes between programmatic and user-driven spinner
 * selection events.
 */
public final class UserSelectedSpinner extends AppCompatSpinner {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Set only by performClick and cleared after each reported selection.
     */
    public boolean userSelected;
    public UserSelectionListener listener;
    public final AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
            // The internal listener never calls onItemSelected directly; implementations see plain
            // selections only through onUserItemSelected's default body.
            UserSelectionListener listener = UserSelectedSpinner.this.listener;
            if (listener != null) {
                listener.onUserItemSelected(adapterView, view, UserSelectedSpinner.this.userSelected, i, j);
            }
            // Cleared after every selection, even when no listener is set, so one raised flag
            // applies to one selection only.
            UserSelectedSpinner.this.userSelected = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            UserSelectedSpinner.UserSelectionListener listener = UserSelectedSpinner.this.listener;
            if (listener != null) {
                listener.onNothingSelected(adapterView);
            }
        }
    };

    public UserSelectedSpinner(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public UserSelectedSpinner(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public UserSelectedSpinner(Context context) {
        this(context, null, 0, 6, null);
    }

    public UserSelectedSpinner(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    @Override
    public boolean performClick() {
        // Raised before super.performClick, so the flag is already true when the selection from
        // the opened dropdown is delivered.
        this.userSelected = true;
        UserSelectionListener listener = this.listener;
        if (listener != null) {
            listener.onSpinnerOpened();
        }
        return super.performClick();
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        // Passing null takes the else branch, which removes both the direct listener and the kept
        // one.
        if (onItemSelectedListener instanceof UserSelectionListener) {
            super.setOnItemSelectedListener(this.itemSelectedListener);
            this.listener = (UserSelectedSpinner.UserSelectionListener) onItemSelectedListener;
        } else {
            super.setOnItemSelectedListener(onItemSelectedListener);
            this.listener = null;
        }
    }

    public interface UserSelectionListener extends AdapterView.OnItemSelectedListener {

        @Override
        void onItemSelected(AdapterView<?> adapterView, View view, int i, long j);

        @Override
        void onNothingSelected(AdapterView<?> adapterView);

        /**
         * The boolean carries the userSelected flag as it stood when the selection was delivered.
         */
        default void onUserItemSelected(AdapterView<?> adapterView, View view, boolean z, int i, long j) {
            DefaultImpls.onUserItemSelected(this, adapterView, view, z, i, j);
        }

        default void onSpinnerOpened() {
            DefaultImpls.onSpinnerOpened(this);
        }

        // Default bodies for implementers; a user selection falls back to onItemSelected.
        public final class DefaultImpls {
            public static void onItemSelected(UserSelectedSpinner.UserSelectionListener listener, AdapterView<?> adapterView, View view, int n, long id) {
            }

            public static void onUserItemSelected(UserSelectedSpinner.UserSelectionListener listener, AdapterView<?> adapterView, View view, boolean z, int n, long id) {
                listener.onItemSelected(adapterView, view, n, id);
            }

            public static void onNothingSelected(UserSelectedSpinner.UserSelectionListener listener, AdapterView<?> adapterView) {
            }

            public static void onSpinnerOpened(UserSelectedSpinner.UserSelectionListener listener) {
            }
        }
    }
}
