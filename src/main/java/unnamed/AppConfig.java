package unnamed;

import android.app.Activity;

import com.welsanor.frsipmobile.globalCall.meet.me.ConferenceActivity;
import com.welsanor.frsipmobile.globalCall.settings.schedule.TodayScheduleActivity;

/** The settings screens of this app that the settings tab opens. */
public final class AppConfig {
    private AppConfig() {
    }

    /** The user's own settings: today's schedule, from which status and time slots are reached. */
    public static Class<? extends Activity> primarySetting() {
        return TodayScheduleActivity.class;
    }

    /** The conferences (meet-me rooms) of the account. */
    public static Class<? extends Activity> secondarySetting() {
        return ConferenceActivity.class;
    }
}
