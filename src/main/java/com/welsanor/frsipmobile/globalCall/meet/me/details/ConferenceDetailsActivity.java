/*
 * Adapts the shared conference details screen RootConferenceDetailsActivity to this app. It builds
 * the default presenter, adapter and helper as a new instance on every call, and supplies color
 * resource IDs for the theme and layout getters.
 */
package com.welsanor.frsipmobile.globalCall.meet.me.details;

import android.view.View;

import com.welsanor.meet.me.details.RootConferenceDetailsActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ConferenceDetailsAdapter;
import unnamed.ConferenceDetailsHelper;
import unnamed.ConferenceDetailsPresenter;
import unnamed.DefaultConferenceDetailsAdapter;
import unnamed.DefaultConferenceDetailsHelper;
import unnamed.DefaultConferenceDetailsPresenter;
import welsanor.com.root.R;

public final class ConferenceDetailsActivity extends RootConferenceDetailsActivity {
    /**
     * Public map of views keyed by integer ID, iterated in insertion order because it is a
     * LinkedHashMap.
     */
    public Map<Integer, View> viewsById = new LinkedHashMap<>();

    @Override
    public int getThemeResId() {
        return R.color.colorPrimary;
    }

    @Override
    public ConferenceDetailsPresenter createDetailsPresenter() {
        // This and the two factories below create a fresh object per call, so calling any of them
        // twice gives two independent instances.
        return new DefaultConferenceDetailsPresenter();
    }

    @Override
    public ConferenceDetailsAdapter createDetailsAdapter() {
        return new DefaultConferenceDetailsAdapter();
    }

    @Override
    public ConferenceDetailsHelper createDetailsHelper() {
        return new DefaultConferenceDetailsHelper();
    }

    @Override
    public int getLayoutResId() {
        return R.color.colorPrimaryDark;
    }
}
