package com.welsanor.frsiplibrary.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the library's screens; a screen may name its layout (0: the screen's own default). */
public abstract class FrsipBaseActivity extends AppCompatActivity {
    public int getLayoutId() {
        return 0;
    }
}
