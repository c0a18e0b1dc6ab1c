package unnamed;

import org.linphone.core.Call;

/** Holds and resumes calls. */
public final class CallController {
    public static final CallController INSTANCE = new CallController();

    private CallController() {
    }

    /** hold pauses the call, otherwise it is resumed. */
    public void hold(Call call, boolean hold) {
        if (hold) call.pause();
        else call.resume();
    }
}
