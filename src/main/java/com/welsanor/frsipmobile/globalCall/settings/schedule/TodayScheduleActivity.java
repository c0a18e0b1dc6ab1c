/*
 * Configures the shared today-schedule screen. It supplies resource IDs for the theme, layout and
 * three dialog buttons, links to the status and timeslot activity classes, and produces the
 * schedule controller and adapter through their newInstance factories on each call.
 */
package com.welsanor.frsipmobile.globalCall.settings.schedule;

import com.welsanor.frsipmobile.globalCall.settings.status.StatusActivity;
import com.welsanor.frsipmobile.globalCall.settings.timeslot.TimeslotActivity;
import com.welsanor.settings.schedule.RootTodayScheduleActivity;
import com.welsanor.settings.status.RootStatusActivity;
import com.welsanor.settings.timeslot.RootTimeslotActivity;

import unnamed.DefaultScheduleAdapter;
import unnamed.DefaultScheduleController;
import unnamed.ScheduleAdapter;
import unnamed.ScheduleController;
import welsanor.com.root.R;

public class TodayScheduleActivity extends RootTodayScheduleActivity {
    @Override
    public int getThemeResId() {
        return R.color.colorPrimary;
    }

    @Override
    public int getPositiveButtonTextResId() {
        // The positive and negative button getters return the same resource ID, so both buttons
        // get the same text; only the neutral button uses a different ID.
        return 17170443;
    }

    @Override
    public int getNegativeButtonTextResId() {
        return 17170443;
    }

    @Override
    public int getNeutralButtonTextResId() {
        return 17170440;
    }

    @Override
    public ScheduleController createScheduleController() {
        // A controller is obtained from DefaultScheduleController.newInstance on each call.
        return DefaultScheduleController.newInstance();
    }

    @Override
    public Class<? extends RootStatusActivity> getStatusActivityClass() {
        return StatusActivity.class;
    }

    @Override
    public int getLayoutResId() {
        return R.color.colorPrimaryDark;
    }

    @Override
    public Class<? extends RootTimeslotActivity> getTimeslotActivityClass() {
        return TimeslotActivity.class;
    }

    @Override
    public ScheduleAdapter createScheduleAdapter() {
        // An adapter is obtained from DefaultScheduleAdapter.newInstance on each call.
        return DefaultScheduleAdapter.newInstance();
    }
}
