/*
 * Fetches all time slots through RootTimeslotListFragment and parses each one. Keeps the slots
 * whose weekday flags include the current day, sorts them by start millis and hands the list to
 * the callback. A failure passes its message through unchanged.
 */
package unnamed;

import android.content.Context;

import com.welsanor.settings.timeslot.RootTimeslotListFragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Today's schedule from the backend's time slots: those whose week days hold today, by start time. */
public class DefaultScheduleController implements ScheduleController {
    public static DefaultScheduleController newInstance() {
        return new DefaultScheduleController();
    }

    @Override
    public void loadToday(Context context, ApiRequest.Callback<List<WeeklySchedule>> callback) {
        RootTimeslotListFragment.loadTimeSlots(context, new ApiRequest.Callback<List<JSONObject>>() {
            @Override
            public void onSuccess(List<JSONObject> slots) {
                // WeeklySchedule keys the days from 0 (Sunday); Calendar counts from 1 (Sunday).
                int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
                List<WeeklySchedule> schedule = new ArrayList<>();
                for (JSONObject json : slots) {
                    WeeklySchedule slot = RootTimeslotListFragment.parse(json);
                    // For example, on a Tuesday Calendar gives 3, so today is 2 and a slot is kept
                    // when its weekdays hold true at key 2.
                    if (slot.getWeekdays().get(today)) schedule.add(slot);
                }
                // Sorts ascending by start; slots with equal starts keep their backend order,
                // because Collections.sort is stable.
                Collections.sort(schedule, (a, b) -> Long.compare(a.getStartMillis(), b.getStartMillis()));
                callback.onSuccess(schedule);
            }

            @Override
            public void onFailure(String errorMessage) {
                callback.onFailure(errorMessage);
            }
        });
    }
}
