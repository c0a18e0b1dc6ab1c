package com.welsanor.messaging.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the screens that show messages; MESSAGE_RECEIVED_ACTION is the local broadcast of a new message. */
public abstract class MessagingBaseActivity extends AppCompatActivity {
    public static final String MESSAGE_RECEIVED_ACTION = "com.welsanor.messaging.activities.MessagingBaseActivity.MESSAGE_RECEIVED";
}
