/*
 * Adapts the shared conference screen RootConferenceActivity to this app. It names
 * ConferenceDetailsActivity as the details screen, builds a DefaultConferencePresenter, and
 * supplies colorPrimaryDark as its theme ID.
 */
package com.welsanor.frsipmobile.globalCall.meet.me;

import android.view.View;

import com.welsanor.frsipmobile.globalCall.meet.me.details.ConferenceDetailsActivity;
import com.welsanor.meet.me.RootConferenceActivity;
import com.welsanor.meetMe.conference.details.FrsipConferenceDetailsActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ConferencePresenter;
import unnamed.DefaultConferencePresenter;
import welsanor.com.root.R;

public final class ConferenceActivity extends RootConferenceActivity {
    /**
     * Public map of views keyed by integer ID; as a LinkedHashMap it iterates in insertion order.
     */
    public Map<Integer, View> viewsById = new LinkedHashMap<>();

    @Override
    public Class<? extends FrsipConferenceDetailsActivity> getConferenceDetailsActivityClass() {
        return ConferenceDetailsActivity.class;
    }

    @Override
    public ConferencePresenter createConferencePresenter() {
        // Each call returns a new presenter, so state is not shared between calls.
        return new DefaultConferencePresenter();
    }

    @Override
    public int getThemeResId() {
        return R.color.colorPrimaryDark;
    }
}
