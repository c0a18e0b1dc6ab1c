package com.welsanor.blockage;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import welsanor.com.root.R;

/** The screen of the chat users the account has blocked, opened from the settings tab. */
public class BlockListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_block_list);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.blockListContainer);
        setContentView(container);
    }
}
