package com.welsanor.frsipmobile.globalCall.call.more;

import android.view.View;

import com.welsanor.call.more.RootMoreCallsActivity;
import com.welsanor.call.service.FrsipCallService;
import com.welsanor.frsipmobile.globalCall.call.CallService;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MoreCallsActivity extends RootMoreCallsActivity {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Implement in order to specify the {@link com.welsanor.call.service.FrsipCallService} of your application.
     *
     * @return the CallService Class
     */
    @Override
    public Class<? extends FrsipCallService> getCallServiceClass() {
        // CallScreenActivity and GlobalCallApplication return this same CallService class, so keep
        // all three in step.
        return CallService.class;
    }
}
