package unnamed;

import android.app.Activity;

import com.welsanor.frsiplibrary.applications.FrsipApplication;
import com.welsanor.frsipmobile.globalCall.meet.me.ConferenceActivity;
import com.welsanor.frsipmobile.globalCall.settings.schedule.TodayScheduleActivity;

/** Settings of the app build and account that the screens read. */
public final class AppConfig {
    /** Set by provisioning when members' contact details may not be opened from chats. */
    public static final String CONTACT_INFO_DISABLED = "contact_info_disabled";

    private AppConfig() {
    }

    public static String getFileProviderAuthority() {
        return FrsipApplication.getInstance().getFileProviderAuthority();
    }

    public static boolean isContactInfoDisabled() {
        return PermissionUtils.flag(FrsipApplication.getInstance(), CONTACT_INFO_DISABLED);
    }

    /** The settings tab's first screen: today's schedule, from which status and time slots are reached. */
    public static Class<? extends Activity> primarySetting() {
        return TodayScheduleActivity.class;
    }

    /** The settings tab's second screen: the account's conferences (meet-me rooms). */
    public static Class<? extends Activity> secondarySetting() {
        return ConferenceActivity.class;
    }
}
