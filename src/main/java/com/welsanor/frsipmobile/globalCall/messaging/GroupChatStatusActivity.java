package com.welsanor.frsipmobile.globalCall.messaging;

import android.view.View;

import com.welsanor.chat.activities.RootGroupChatStatusActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Theme and layout are two different ids; swapping them changes which resource each one loads.
 */
public final class GroupChatStatusActivity extends RootGroupChatStatusActivity {
    public Map<Integer, View> viewsById = new LinkedHashMap<>();

    @Override
    public int getThemeResId() {
        return 2131099716;
    }

    @Override
    public int getLayoutResId() {
        return 2131099717;
    }
}
