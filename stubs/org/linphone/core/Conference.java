// Stand-in for the SIP SDK's org.linphone.core.Conference (no registry serves the SDK): the calls
// merged into the Core's local conference.
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

public class Conference {
    final ConferenceParams params;
    final List<Call> calls = new ArrayList<>();

    Conference(ConferenceParams params) {
        this.params = params;
    }
}
