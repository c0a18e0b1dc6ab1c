package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Collections;

/** Whether the account blocked a user's messages. */
public final class BlockStatusHelper {
    /** IM ids (local parts) whose messages are blocked, kept by the block list. */
    public static final String BLOCKED_IM_IDS = "com.welsanor.messaging.blocked.im";

    private BlockStatusHelper() {
    }

    public static boolean isBlocked(Context context, String imId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(BLOCKED_IM_IDS, Collections.emptySet()).contains(imId);
    }
}
