package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/** The missed calls of the history since the user last looked at it; outlives the SIP core. */
public final class MissedCallCounter {
    public static final MissedCallCounter instance = new MissedCallCounter();
    private static final String SEEN_UNTIL = "com.welsanor.key.missed.calls.seen.until";

    private MissedCallCounter() {
    }

    public int getCount(Context context) {
        long seenUntil = PreferenceManager.getDefaultSharedPreferences(context).getLong(SEEN_UNTIL, 0);
        int count = 0;
        String source = CallLogEntry.getLogSource(context, AccountMode.isDirectMode());
        for (CallLogEntry entry : CallLogRepository.INSTANCE.getCalls(context, source, 0, true)) {
            if (entry.getTimeMillis() > seenUntil) count++;
        }
        return count;
    }

    /** The missed calls so far count as seen. */
    public void reset(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(SEEN_UNTIL, System.currentTimeMillis()).apply();
    }
}
