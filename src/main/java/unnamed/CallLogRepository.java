package unnamed;

import android.content.Context;

import com.welsanor.history.v2.data.source.local.CallDatabase;

import java.util.ArrayList;

import org.linphone.core.Call;

/** The call history kept in CallDatabase, by log source (the owner of the rows). */
public final class CallLogRepository {
    public static final CallLogRepository INSTANCE = new CallLogRepository();

    private CallLogRepository() {
    }

    private static CallDao dao(Context context) {
        return CallDatabase.Companion.getDatabase(context).getCallDao();
    }

    /** Newest first; a limit of 0 or less means all; missedOnly keeps the missed incoming calls. */
    public ArrayList<CallLogEntry> getCalls(Context context, String source, int limit, boolean missedOnly) {
        int max = limit > 0 ? limit : -1;
        return new ArrayList<>(missedOnly
                ? dao(context).getCallsWithStatus(source, CallLogEntry.INCOMING, Call.Status.Missed.name(), max)
                : dao(context).getCalls(source, max));
    }

    public void add(Context context, CallLogEntry entry) {
        dao(context).insert(entry);
    }

    public void delete(Context context, String callId) {
        dao(context).delete(callId);
    }

    public void deleteAll(Context context, String source) {
        dao(context).deleteAll(source);
    }
}
