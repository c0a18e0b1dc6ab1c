package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.linphone.core.Call;
import org.linphone.core.Core;

/** Queries over the core's calls. */
public final class CoreExtensions {
    private CoreExtensions() {
    }

    /** The calls whose state is one of states, in the core's order. */
    public static List<Call> getCallsInStates(Core core, List<Call.State> states) {
        List<Call> calls = new ArrayList<>();
        for (Call call : core.getCalls()) if (states.contains(call.getState())) calls.add(call);
        return calls;
    }
}
