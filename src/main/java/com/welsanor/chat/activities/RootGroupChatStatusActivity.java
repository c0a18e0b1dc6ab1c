/*
 * Hosts FrsipGroupChatStatusDialogFragment for one message id, under a toolbar titled message_info
 * whose back arrow closes the screen. The fragment is added only on a fresh start.
 */
package com.welsanor.chat.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.welsanor.messaging.R;
import com.welsanor.messaging.fragments.FrsipGroupChatStatusDialogFragment;

import unnamed.DeviceUtils;

/**
 * Who of a group got and read a message (extra {@link #EXTRA_MESSAGE_ID}), as
 * FrsipGroupChatStatusDialogFragment lists it. The app gives two colour resources: the toolbar's
 * (getThemeResId) and the status bar's (getLayoutResId).
 */
public abstract class RootGroupChatStatusActivity extends AppCompatActivity {
    public static final String EXTRA_MESSAGE_ID = "com.welsanor.chat.activities.RootGroupChatStatusActivity.MESSAGE_ID";

    public abstract int getThemeResId();

    public abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, getThemeResId()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.message_info);
        toolbar.setNavigationOnClickListener(v -> finish());
        // getLayoutResId is used here as a colour resource for the status bar, not as a layout.
        DeviceUtils.setStatusBarColor(this, getLayoutResId());
        // After a recreation the fragment manager restores the fragment itself; replacing it again
        // would build a new one and drop the restored state. A missing extra passes null to
        // newInstance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flFragmentContainer,
                    FrsipGroupChatStatusDialogFragment.newInstance(getIntent().getStringExtra(EXTRA_MESSAGE_ID))).commit();
        }
    }
}
