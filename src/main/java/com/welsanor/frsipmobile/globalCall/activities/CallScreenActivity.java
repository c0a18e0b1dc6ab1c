package com.welsanor.frsipmobile.globalCall.activities;

import android.view.View;

import com.welsanor.call.RootCallScreenActivity;
import com.welsanor.call.more.FrsipMoreCallsActivity;
import com.welsanor.call.service.FrsipCallService;
import com.welsanor.frsipmobile.globalCall.call.CallService;
import com.welsanor.frsipmobile.globalCall.call.more.MoreCallsActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import welsanor.com.root.R;

/**
 * Binds the shared call screen to this app's CallService, MoreCallsActivity and MainActivity.
 * CallService names this class back as its call screen, so both sides must change together.
 */
public final class CallScreenActivity extends RootCallScreenActivity {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Implement in order to specify the {@link FrsipCallService} used by your application.
     *
     * @return the CallService Class
     */
    @Override
    public Class<? extends FrsipCallService> getCallServiceClass() {
        return CallService.class;
    }

    /**
     * Implement in order to specify the {@link com.welsanor.call.more.FrsipMoreCallsActivity} of your application.
     *
     * @return the MoreCallsActivity Class
     */
    @Override
    public Class<? extends FrsipMoreCallsActivity> getMoreCallsActivityClass() {
        return MoreCallsActivity.class;
    }

    /**
     * Implement in order to specify the {@link com.welsanor.frsipmobile.globalCall.activities.MainActivity} of your application.
     *
     * @return the MainActivity Class
     */
    @Override
    public Class<? extends MainActivity> getMainActivityClass() {
        return MainActivity.class;
    }

    /**
     * This method is used to override the default layout resource for CallScreenActivity
     *
     * @return the resource layout id
     */
    @Override
    public int getCallScreenLayoutResId() {
        return 0; //Since 0 is not a valid id, we'll return 0 for default.
    }

    /**
     * This method is used to override the default call screen background color
     *
     * @return the color resource id
     */
    @Override
    public int getBackgroundColorResId() {
        // This color id also appears in SplashActivity, RemoteContactEditorActivity and
        // MainActivity.getStatusBarColor.
        return R.color.colorPrimaryDark;
    }
}
