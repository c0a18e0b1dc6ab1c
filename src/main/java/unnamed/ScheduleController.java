package unnamed;

import android.content.Context;

import java.util.List;

/** Finds the time slots of today for the today's-schedule screen. */
public interface ScheduleController {
    void loadToday(Context context, ApiRequest.Callback<List<WeeklySchedule>> callback);
}
