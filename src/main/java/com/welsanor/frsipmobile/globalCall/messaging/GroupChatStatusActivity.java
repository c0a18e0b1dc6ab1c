/*
 * Supplies the theme and layout resource IDs of the group chat status screen to
 * RootGroupChatStatusActivity, which holds the screen's behaviour.
 */
package com.welsanor.frsipmobile.globalCall.messaging;

import android.view.View;

import com.welsanor.chat.activities.RootGroupChatStatusActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import welsanor.com.root.R;

public final class GroupChatStatusActivity extends RootGroupChatStatusActivity {
    /**
     * Public map of views keyed by integer ID, kept in insertion order.
     */
    public Map<Integer, View> viewsById = new LinkedHashMap<>();

    @Override
    public int getThemeResId() {
        return R.color.colorPrimary;
    }

    @Override
    public int getLayoutResId() {
        return R.color.colorPrimaryDark;
    }
}
