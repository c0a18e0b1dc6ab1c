package com.welsanor.call;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.linphone.core.Core;

/** The app's call service and call screen classes (given at start by the application) and the state chosen per number. */
public final class CallManager {
    private static final CallManager instance = new CallManager();

    private Class<? extends Service> callServiceClass;
    private Class<? extends Activity> callScreenClass;
    private final Map<String, String> numberStates = new HashMap<>();

    public static CallManager getInstance() {
        return instance;
    }

    public void init(Context context, Class<? extends Service> callServiceClass, Class<? extends Activity> callScreenClass) {
        this.callServiceClass = callServiceClass;
        this.callScreenClass = callScreenClass;
        LinphoneManager.initialize(context);
    }

    public Class<? extends Service> getCallServiceClass() {
        return callServiceClass;
    }

    public Class<? extends Service> getServiceClass() {
        return callServiceClass;
    }

    public Class<? extends Activity> getCallScreenClass() {
        return callScreenClass;
    }

    /** Remembers a state for the number, such as "video_accepted" before a video call to it. */
    public void setNumberState(String number, String state) {
        numberStates.put(number, state);
    }

    public static boolean hasOngoingCalls() {
        Core core = LinphoneManager.getCore();
        return core != null && core.getCallsNb() > 0;
    }

    public static boolean hasActiveCall(Context context) {
        Core core = LinphoneManager.getCore();
        return core != null && !CallUtils.getActiveCalls(core).isEmpty();
    }
}
