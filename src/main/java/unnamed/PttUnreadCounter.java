package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.welsanor.pushtotalk.services.PushToTalkService;

/** The push-to-talk messages the user missed, which the running push-to-talk service counts under MISSED_COUNT. */
public final class PttUnreadCounter {
    public static final String MISSED_COUNT = "com.welsanor.pushtotalk.missed.count";

    private PttUnreadCounter() {
    }

    public static int countUnread(Context context, PushToTalkService service) {
        return service == null ? 0 : PreferenceManager.getDefaultSharedPreferences(context).getInt(MISSED_COUNT, 0);
    }
}
