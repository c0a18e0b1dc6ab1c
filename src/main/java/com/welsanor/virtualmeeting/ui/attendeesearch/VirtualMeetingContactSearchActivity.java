/*
 * Shows the contact search screen. onCreate builds a bare FrameLayout as the content view and, on
 * a fresh start, places a new ContactSearchFragment in it. The launching intent's extras become
 * the fragment's arguments.
 */
package com.welsanor.virtualmeeting.ui.attendeesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welsanor.virtualmeeting.R;
import com.welsanor.virtualmeeting.base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ContactSearchFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * `VirtualMeetingContactSearchActivity` hosts a [ContactSearchFragment] and
 * forwards any bundled arguments from the launching intent.
 */
public final class VirtualMeetingContactSearchActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }
    }

    public VirtualMeetingContactSearchActivity() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View frameLayout = new FrameLayout(this);
        final int i = R.id.view_id_1;
        // The container needs this id for the replace call below. The fragment manager also needs
        // it to put restored fragments back into the container after recreation.
        frameLayout.setId(i);
        setContentView(frameLayout);
        // A non-null bundle means the activity is being recreated and its fragment manager
        // restores the earlier fragment, so adding another here would create a second copy.
        if (bundle != null) {
            return;
        }
        ContactSearchFragment contactSearchFragment = new ContactSearchFragment();
        Intent intent = getIntent();
        // The extras Bundle, or null when there is no intent, becomes the fragment's arguments.
        contactSearchFragment.setArguments((intent == null) ? null : intent.getExtras());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
        // Using replace means any fragment already in the container is swapped out rather than
        // stacked under the new one.
        transaction.replace(i, contactSearchFragment, contactSearchFragment.getFragmentTag());
        // commit only schedules the transaction; the fragment is attached on a later pass of the
        // main thread, not before onCreate returns.
        transaction.commit();
    }
}
