package unnamed;

import android.content.Context;

import com.welsanor.call.LinphoneManager;

import org.linphone.core.Core;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    /** After a sign-out the process may be ended to start afresh, unless a call still runs in it. */
    public static boolean shouldKillProcess(Context context) {
        Core core = LinphoneManager.getCoreOrNull();
        return core == null || core.getCallsNb() == 0;
    }
}
