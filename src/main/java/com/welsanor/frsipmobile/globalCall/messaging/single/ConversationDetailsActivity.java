/*
 * Sets up the shared conversation details screen with a newly built DefaultConversationPresenter
 * and a theme ID; RootConversationDetailsActivity handles the rest.
 */
package com.welsanor.frsipmobile.globalCall.messaging.single;

import com.welsanor.chat.activities.RootConversationDetailsActivity;

import unnamed.ConversationPresenter;
import unnamed.DefaultConversationPresenter;
import welsanor.com.root.R;

public class ConversationDetailsActivity extends RootConversationDetailsActivity {

    @Override
    public ConversationPresenter createConversationPresenter() {
        // A new presenter is created on every call.
        return new DefaultConversationPresenter();
    }

    /**
     * Same value as LoginActivity.getStatusBarColor.
     */
    @Override
    public int getThemeResId() {
        return R.color.colorPrimaryDark;
    }
}
