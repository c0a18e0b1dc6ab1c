package com.welsanor.call.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The number field of a call, with the name shown for it and the server to call it at (empty for the account's). */
public class AddressText extends EditText {
    private String displayedName = "";
    private String server = "";

    public AddressText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getDisplayedName() {
        return displayedName;
    }

    public void setDisplayedName(String displayedName) {
        this.displayedName = displayedName == null ? "" : displayedName;
    }

    public CharSequence getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server == null ? "" : server;
    }
}
