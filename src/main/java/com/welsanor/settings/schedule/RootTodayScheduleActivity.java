package com.welsanor.settings.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.settings.R;
import com.welsanor.settings.RootSettingsActivity;
import com.welsanor.settings.status.RootStatusActivity;
import com.welsanor.settings.timeslot.RootTimeslotActivity;

import java.util.List;

import unnamed.ApiRequest;
import unnamed.ScheduleAdapter;
import unnamed.ScheduleController;
import unnamed.WeeklySchedule;

/**
 * Today's schedule: the time slots that hold today, reloaded each time the screen shows, with
 * toolbar actions to the statuses and the time slots. All colour getters return colour resource
 * ids.
 */
public abstract class RootTodayScheduleActivity extends RootSettingsActivity {
    /** The toolbar's colour. */
    public abstract int getThemeResId();

    /** The colour of the toolbar's title and back arrow. */
    public abstract int getPositiveButtonTextResId();

    /** The colour of the toolbar's actions. */
    public abstract int getNegativeButtonTextResId();

    /** The colour of the message shown when nothing is scheduled today. */
    public abstract int getNeutralButtonTextResId();

    /** The status bar's colour. */
    public abstract int getLayoutResId();

    public abstract ScheduleController createScheduleController();

    public abstract ScheduleAdapter createScheduleAdapter();

    public abstract Class<? extends RootStatusActivity> getStatusActivityClass();

    public abstract Class<? extends RootTimeslotActivity> getTimeslotActivityClass();

    private ScheduleController controller;
    private ScheduleAdapter adapter;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.settings_schedule, R.string.settings_today_schedule, getThemeResId(), getPositiveButtonTextResId(),
                getPositiveButtonTextResId(), getLayoutResId(), 0);
        addAction(R.string.settings_statuses, getNegativeButtonTextResId(),
                () -> startActivity(new Intent(this, getStatusActivityClass())));
        addAction(R.string.settings_timeslots, getNegativeButtonTextResId(),
                () -> startActivity(new Intent(this, getTimeslotActivityClass())));
        controller = createScheduleController();
        adapter = createScheduleAdapter();
        RecyclerView list = findViewById(R.id.settingsSchedule);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        empty = findViewById(R.id.settingsEmpty);
        empty.setTextColor(color(getNeutralButtonTextResId()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.loadToday(this, new ApiRequest.Callback<List<WeeklySchedule>>() {
            @Override
            public void onSuccess(List<WeeklySchedule> slots) {
                adapter.setItems(slots);
                empty.setText(R.string.settings_nothing_today);
                empty.setVisibility(slots.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String errorMessage) {
                empty.setText(errorMessage);
                empty.setVisibility(View.VISIBLE);
            }
        });
    }
}
