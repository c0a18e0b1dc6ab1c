/*
 * Builds the details screen for a one-to-one chat partner. The toolbar and status bar take the
 * colour resource from getThemeResId. The name and picture come from the presenter the subclass
 * creates, and both are keyed by the JID extra.
 */
package com.welsanor.chat.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.welsanor.messaging.R;

import unnamed.DeviceUtils;
import unnamed.ConversationPresenter;

/**
 * The partner of a one-to-one chat (extra {@link #EXTRA_JID}): picture, name and JID, as the
 * app's presenter gives them; toolbar and status bar in the app's colour (getThemeResId).
 */
public abstract class RootConversationDetailsActivity extends AppCompatActivity {
    public static final String EXTRA_JID = "com.welsanor.messaging.application.MessagingApplication.JID";

    public abstract ConversationPresenter createConversationPresenter();

    public abstract int getThemeResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // getThemeResId is read as a colour resource, here and for the status bar below.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, getThemeResId()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is left empty because the partner's name appears in the name view, not in the
        // toolbar.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(v -> finish());
        DeviceUtils.setStatusBarColor(this, getThemeResId());
        String jid = getIntent().getStringExtra(EXTRA_JID);
        // A missing extra becomes an empty JID, so the presenter and the JID text view get a
        // string rather than null.
        if (jid == null) jid = "";
        ConversationPresenter presenter = createConversationPresenter();
        ((TextView) findViewById(R.id.name)).setText(presenter.getDisplayName(this, jid));
        ((TextView) findViewById(R.id.jid)).setText(jid);
        presenter.loadPicture(this, (ImageView) findViewById(R.id.contactPicture), jid);
    }
}
