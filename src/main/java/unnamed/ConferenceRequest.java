/*
 * Builds Volley JSON requests for conference actions. The helper maps each action to an HTTP
 * method code and a URL path; the constructor passes both to BaseRequest and keeps the parameters
 * for the body only on method 1. getHeaders adds form content type, user agent, app token and a
 * seconds timestamp to every request. Nested listeners log responses, or send a sign-out broadcast
 * on errors through BaseRequest.ErrorListener.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

public final class ConferenceRequest extends BaseRequest {
    /**
     * One shared stateless instance, used both by the constructor's super call and by the nested
     * listeners.
     */
    public static final ConferenceUrls helper = new ConferenceUrls(null);
    public final String tag = ConferenceRequest.class.getSimpleName();

    public static final String getBaseUrl(Context $this$baseUrl) {
        return BaseRequest.getApiBaseUrl($this$baseUrl);
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        Map<String, String> source = params;
        if (source != null) {
            for (String key : source.keySet()) {
                String value = params.get(key);
                if (value != null) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Builds a fresh header map on each call and logs every header as it is added.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        Logger.log("Header: Content-Type = application/x-www-form-urlencoded");
        String userAgent = ApiRequestQueue.getUserAgent(context);
        headers.put("User-Agent", userAgent);
        StringBuilder sb = new StringBuilder();
        sb.append("User-Agent: ");
        sb.append(userAgent);
        Logger.log(sb.toString());
        String token = requestQueue.getAppToken();
        headers.put("X-frSIP-App-Token", token);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("Header: X-frSIP-Mobile = ");
        // The token value itself is kept out of the log.
        sb2.append("<hidden>");
        Logger.log(sb2.toString());
        // Milliseconds divided by 1000 with integer truncation; for example 12345678 ms gives the
        // header value "12345".
        long currTime = DeviceUtils.currentTimeMillis() / 1000;
        StringBuilder sb3 = new StringBuilder();
        sb3.append("");
        sb3.append(currTime);
        String currTimeStr = sb3.toString();
        headers.put("X-Client-Timestamp", currTimeStr);
        StringBuilder sb4 = new StringBuilder();
        sb4.append("Header: X-Client-Timestamp = ");
        sb4.append(currTimeStr);
        Logger.log(sb4.toString());
        return headers;
    }

    /**
     * Success listener that only logs the JSON response, labelled with the action name from the
     * helper.
     */
    public static class ResponseLogger implements Response.Listener<JSONObject> {
        public final ConferenceAction conferenceAction;

        public ResponseLogger(ConferenceAction action) {
            Intrinsics.checkNotNullParameter(action, "mConferenceAction");
            this.conferenceAction = action;
        }

        public void onResponse(JSONObject response) {
            Intrinsics.checkNotNullParameter(response, "response");
            StringBuilder sb = new StringBuilder();
            sb.append("Response(");
            sb.append(ConferenceRequest.helper.actionName(this.conferenceAction));
            sb.append("): ");
            sb.append(response);
            Logger.log(sb.toString());
        }
    }

    /**
     * Error listener whose extra callback sends the automatic sign-out broadcast. The broadcast
     * happens only when the base ErrorListener invokes that callback.
     */
    public static class AutoSignOutRequest extends BaseRequest.ErrorListener {
        public static final void sendSignOutBroadcast(Context $context) {
            $context.sendBroadcast(new Intent("com.welsanor.frsiplibrary.application.frsipapplication.AUTOMATIC_SIGN_OUT_BROADCAST"));
            Logger.log("Automatic signout broadcast sent");
        }

        public AutoSignOutRequest(Context context, ApiRequestQueue requestQueue, ConferenceAction conferenceAction) {
            // The lambda captures context, so the broadcast later uses the same Context passed
            // here.
            super(requestQueue, ConferenceRequest.helper.actionName(conferenceAction), () -> sendSignOutBroadcast(context));
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(requestQueue, "requestQueue");
            Intrinsics.checkNotNullParameter(conferenceAction, "conferenceAction");
        }
    }

    /**
     * Each constant has a fixed method code in resolveMethod and a path template in buildUrlPath.
     */
    public enum ConferenceAction {
        GetConferenceList,
        GetConferenceParticipants,
        InviteParticipant,
        MuteParticipant,
        KickParticipant,
        LockConference,
        ChangePassword;

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static final ConferenceAction[] all() {
            return new ConferenceAction[]{GetConferenceList, GetConferenceParticipants, InviteParticipant, MuteParticipant, KickParticipant, LockConference, ChangePassword};
        }
    }

    public static final class ConferenceUrls {
        public ConferenceUrls() {
        }

        public ConferenceUrls(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Null is rejected first. Every constant has its own case, so "n/a" is returned only if a
         * constant is added without a matching case.
         */
        public final String actionName(ConferenceAction conferenceAction) {
            Intrinsics.checkNotNullParameter(conferenceAction, "conferenceAction");
            switch (conferenceAction) {
                case GetConferenceList:
                    return "GetConferenceList";
                case GetConferenceParticipants:
                    return "GetConferenceParticipants";
                case InviteParticipant:
                    return "InviteParticipant";
                case MuteParticipant:
                    return "MuteParticipant";
                case KickParticipant:
                    return "KickParticipant";
                case LockConference:
                    return "LockConference";
                case ChangePassword:
                    return "ChangePassword";
                default:
                    return "n/a";
            }
        }

        /**
         * Fills route placeholders from routeParams by the keys conferenceNumber and target. If
         * routeParams is null or lacks a key, StringBuilder appends the text "null". For example,
         * GetConferenceParticipants with conferenceNumber 42 gives
         * "get/conference/conference/room/42/participants". The path prefix (get, post, put,
         * delete) is part of the URL itself and is separate from the method code.
         */
        public final String buildUrlPath(ConferenceAction conferenceAction, Map<String, String> queryParams, Map<String, String> routeParams) {
            String base;
            switch (conferenceAction) {
                case GetConferenceList:
                    base = "get/conference/conference/room";
                    break;
                case GetConferenceParticipants:
                    StringBuilder sb = new StringBuilder();
                    sb.append("get/conference/conference/room/");
                    sb.append(routeParams != null ? (String) routeParams.get("conferenceNumber") : null);
                    sb.append("/participants");
                    base = sb.toString();
                    break;
                case InviteParticipant:
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("post/conference/conference/room/");
                    sb2.append(routeParams != null ? (String) routeParams.get("conferenceNumber") : null);
                    sb2.append("/participants");
                    base = sb2.toString();
                    break;
                case MuteParticipant:
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("put/conference/conference/room/");
                    sb3.append(routeParams != null ? (String) routeParams.get("conferenceNumber") : null);
                    sb3.append("/participants/");
                    sb3.append(routeParams != null ? (String) routeParams.get("target") : null);
                    base = sb3.toString();
                    break;
                case KickParticipant:
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("delete/conference/conference/room/");
                    sb4.append(routeParams != null ? (String) routeParams.get("conferenceNumber") : null);
                    sb4.append("/participants/");
                    sb4.append(routeParams != null ? (String) routeParams.get("target") : null);
                    base = sb4.toString();
                    break;
                case LockConference:
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append("put/conference/conference/room/");
                    sb5.append(routeParams != null ? (String) routeParams.get("conferenceNumber") : null);
                    base = sb5.toString();
                    break;
                case ChangePassword:
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append("put/conference/conference/room/");
                    sb6.append(routeParams != null ? (String) routeParams.get("conferenceNumber") : null);
                    sb6.append("/password");
                    base = sb6.toString();
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // GET requests carry their parameters in the query string
            if (resolveMethod(conferenceAction, false) == 0 && queryParams != null) {
                // The first entry adds "?" and later entries add "&", so {a=1, b=2} gives
                // "...?a=1&b=2", in the map's iteration order. Keys and values are appended
                // exactly as given.
                boolean isFirstParam = true;
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    if (isFirstParam) {
                        isFirstParam = false;
                        StringBuilder sb7 = new StringBuilder();
                        sb7.append(base);
                        sb7.append("?");
                        base = sb7.toString();
                    } else {
                        StringBuilder sb8 = new StringBuilder();
                        sb8.append(base);
                        sb8.append("&");
                        base = sb8.toString();
                    }
                    StringBuilder sb9 = new StringBuilder();
                    sb9.append(base);
                    sb9.append(key);
                    sb9.append("=");
                    sb9.append(value);
                    base = sb9.toString();
                }
            }
            return base;
        }

        /** Returns 0 for GET and 1 for POST. */
        public final int resolveMethod(ConferenceAction conferenceAction, boolean logRequest) {
            Intrinsics.checkNotNullParameter(conferenceAction, "conferenceAction");
            // Starts at 1, so an action with no case below falls back to method 1.
            int method = 1;
            switch (conferenceAction) {
                case GetConferenceList:
                case GetConferenceParticipants:
                    method = 0;
                    break;
                case InviteParticipant:
                case MuteParticipant:
                case KickParticipant:
                case LockConference:
                case ChangePassword:
                    method = 1;
                    break;
            }
            // Only the constructor passes true, so the banner is logged once per request.
            if (logRequest) {
                StringBuilder sb = new StringBuilder();
                sb.append("********** Request: ");
                sb.append(actionName(conferenceAction));
                sb.append(' ');
                sb.append(method == 1 ? "(POST)" : "(GET)");
                sb.append(" **********");
                Logger.log(sb.toString());
            }
            return method;
        }

        /**
         * Joins the API base URL for the context with the action path and logs the full result.
         */
        public final String buildUrl(Context context, ConferenceAction conferenceAction, Map<String, String> queryParams, Map<String, String> routeParams) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(conferenceAction, "conferenceAction");
            StringBuilder sb = new StringBuilder();
            sb.append(getBaseUrl(context));
            sb.append(buildUrlPath(conferenceAction, queryParams, routeParams));
            String url = sb.toString();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("Url: ");
            sb2.append(url);
            Logger.log(sb2.toString());
            return url;
        }
    }

    public ConferenceRequest(ApiRequestQueue requestQueue, ConferenceAction conferenceAction, Map<String, String> params, Map<String, String> routeParams, Response.Listener<JSONObject> listener, Response.ErrorListener mErrorListener) {
        // The super call must come first, so method and URL are computed before the null checks
        // below run. A null conferenceAction would fail inside resolveMethod's own check.
        super(requestQueue, helper.resolveMethod(conferenceAction, true), helper.buildUrl(requestQueue.getContext(), conferenceAction, params, routeParams), null, listener, mErrorListener);
        Intrinsics.checkNotNullParameter(requestQueue, "queue");
        Intrinsics.checkNotNullParameter(conferenceAction, "conferenceAction");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(mErrorListener, "mErrorListener");
        // Only method 1 stores params for getParams to send in the body. GET requests already
        // carry them in the URL.
        if (helper.resolveMethod(conferenceAction, false) == 1) {
            this.params = params;
        }
    }
}
