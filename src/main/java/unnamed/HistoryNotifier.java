package unnamed;

import android.content.Context;

import com.welsanor.call.LinphoneManager;

import org.linphone.core.Core;

/** The history was looked at: the missed calls count as seen. */
public final class HistoryNotifier {
    private HistoryNotifier() {
    }

    public static void onHistoryViewed(Context context) {
        Core core = LinphoneManager.getCoreIfAvailable();
        if (core != null) core.resetMissedCallsCount();
    }
}
