package org.linphone;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

import org.linphone.setup.RootLoginActivity;

/**
 * The launcher screen: shows the app's splash layout on its background colour, then opens the
 * main screen when an account is signed in, else the login screen, and closes.
 */
public abstract class RootSplashActivity extends AppCompatActivity {
    public abstract Class<? extends RootLoginActivity> getLoginActivityClass();

    public abstract int getLayoutResId();

    public abstract int getBackgroundColorResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, getBackgroundColorResId()));
        FrsipApplication app = (FrsipApplication) getApplication();
        startActivity(new Intent(this, app.isLoggedIn() ? app.getMainActivityClass() : getLoginActivityClass()));
        finish();
    }
}
