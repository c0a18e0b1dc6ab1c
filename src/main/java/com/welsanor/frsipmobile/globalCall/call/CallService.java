package com.welsanor.frsipmobile.globalCall.call;

import com.welsanor.call.FrsipCallScreenActivity;
import com.welsanor.call.service.FrsipCallService;
import com.welsanor.frsipmobile.globalCall.activities.CallScreenActivity;

public final class CallService extends FrsipCallService {

    /**
     * Implement in order to specify the {@link com.welsanor.call.FrsipCallScreenActivity} of your application.
     *
     * @return the CallScreenActivity Class
     */
    @Override
    public Class<? extends FrsipCallScreenActivity> getCallScreenActivityClass() {
        // This points back to CallScreenActivity, which names this class as its service, so the
        // pair must change together.
        return CallScreenActivity.class;
    }

}
