package com.welsanor.settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.List;

/**
 * Base of the settings screens (status, time slots, today's schedule): a toolbar over the
 * screen's content, coloured with the colour resources each screen's subclass gives.
 */
public abstract class RootSettingsActivity extends AppCompatActivity {
    protected Toolbar toolbar;

    /**
     * Shows the layout (which holds settingsRoot and settingsToolbar) and colours it; all colours
     * are colour resource ids, 0 keeps the theme's.
     */
    protected void setUpScreen(int layout, int title, int toolbarColor, int titleColor, int iconColor,
                               int statusBarColor, int backgroundColor) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        toolbar = findViewById(R.id.settingsToolbar);
        toolbar.setTitle(title);
        if (toolbarColor != 0) toolbar.setBackgroundColor(color(toolbarColor));
        if (titleColor != 0) toolbar.setTitleTextColor(color(titleColor));
        Drawable up = DrawableCompat.wrap(AppCompatResources.getDrawable(this, R.drawable.abc_ic_ab_back_material)).mutate();
        if (iconColor != 0) DrawableCompat.setTint(up, color(iconColor));
        toolbar.setNavigationIcon(up);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (statusBarColor != 0) getWindow().setStatusBarColor(color(statusBarColor));
        if (backgroundColor != 0) findViewById(R.id.settingsRoot).setBackgroundColor(color(backgroundColor));
    }

    protected int color(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    /** Adds a toolbar action showing its title in the given colour. */
    protected void addAction(int title, int colorRes, Runnable action) {
        SpannableString text = new SpannableString(getString(title));
        text.setSpan(new ForegroundColorSpan(color(colorRes)), 0, text.length(), 0);
        MenuItem item = toolbar.getMenu().add(text);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(i -> {
            action.run();
            return true;
        });
    }

    /** Whether the application declares right-to-left layouts (android:supportsRtl). */
    protected boolean supportsRtl() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) != 0;
    }

    /**
     * Shows two-line rows ({title, detail}) in the list, or the empty text when there are none;
     * colours are colour resource ids, 0 keeps the theme's.
     */
    public static void showRows(ListView list, TextView empty, List<String[]> rows, int titleColor, int detailColor) {
        Context context = list.getContext();
        list.setAdapter(new ArrayAdapter<String[]>(context, android.R.layout.simple_list_item_2, android.R.id.text1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView title = view.findViewById(android.R.id.text1), detail = view.findViewById(android.R.id.text2);
                title.setText(rows.get(position)[0]);
                detail.setText(rows.get(position)[1]);
                if (titleColor != 0) title.setTextColor(ContextCompat.getColor(context, titleColor));
                if (detailColor != 0) detail.setTextColor(ContextCompat.getColor(context, detailColor));
                return view;
            }
        });
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
