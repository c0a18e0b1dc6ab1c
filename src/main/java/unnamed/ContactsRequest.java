/*
 * Builds Volley requests to the phonebook API for each ContactsAction. The Companion decides
 * everything per action: the method code (0, Volley's GET, for the two list fetches; 1, Volley's
 * POST, for the rest), the URL path, and the action name used in logs. For GET, urlParams go into
 * the query string. For POST, the constructor stores them as extraParams so getParams sends them
 * as the form body. Every request carries a form content type, user agent, app token and a
 * timestamp in seconds.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.welsanor.contacts.R;

import java.util.HashMap;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

import org.json.JSONObject;

public final class ContactsRequest extends BaseRequest {
    /**
     * Single instance that the static wrappers and the constructor delegate to.
     */
    public static final Companion Companion = new Companion();
    public final String TAG = ContactsRequest.class.getSimpleName();

    public ContactsRequest(ApiRequestQueue apiRequestQueue, ContactsAction contactsAction, Map<String, String> urlParams, Map<String, String> extraParams, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Passing true logs the request banner once; buildFullUrl builds and logs the URL, and no
        // body string is passed.
        super(apiRequestQueue, Companion.getMethodCode(contactsAction, true), Companion.buildFullUrl(apiRequestQueue.getContext(), contactsAction, urlParams, extraParams), null, listener, errorListener);
        // Asked again with false so nothing is logged twice; GET stops here because its params are
        // already in the URL.
        if (!(Companion.getMethodCode(contactsAction, false) == 1)) {
            return;
        }
        this.extraParams = urlParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        Logger.log("Header: Content-Type = application/x-www-form-urlencoded");
        String userAgent = ApiRequestQueue.getUserAgent(this.context);
        headers.put("User-Agent", userAgent);
        Logger.log("User-Agent: " + userAgent);
        String token = this.requestQueue.getAppToken();
        headers.put("X-frSIP-App-Token", token);
        Logger.log("Header: X-frSIP-Mobile = ***");
        // Whole seconds by integer division, e.g. 98765 ms gives "98".
        String timestamp = "" + (DeviceUtils.currentTimeMillis() / 1000);
        headers.put("X-Client-Timestamp", timestamp);
        Logger.log("Header: X-Client-Timestamp = " + timestamp);
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> extra = this.extraParams;
        if (extra != null) {
            for (String key : extra.keySet()) {
                String value = this.extraParams.get(key);
                if (value != null) {
                    params.put(key, value);
                }
            }
        }
        return params;
    }

    public static final String baseUrl(Context context) {
        return BaseRequest.getBaseUrl(context);
    }

    public static final String actionName(ContactsAction contactsAction) {
        return Companion.getActionName(contactsAction);
    }

    public static final int methodCode(ContactsAction contactsAction, boolean showOutput) {
        return Companion.getMethodCode(contactsAction, showOutput);
    }

    public static final String fullUrl(Context context, ContactsAction contactsAction, Map<String, String> urlParams, Map<String, String> extraParams) {
        return Companion.buildFullUrl(context, contactsAction, urlParams, extraParams);
    }

    public static final class Companion {
        /** Returns 0 for GET requests and 1 for POST requests. */
        public final int getMethodCode(ContactsAction contactsAction, boolean show_output) {
            int method;
            // Create, update, delete and single-record fetch all get 1, so they go out as POST
            // whatever verb their path begins with.
            switch (contactsAction) {
                case PhonebookGet:
                case UchatPhonebookGet:
                    method = 0;
                    break;
                default:
                    method = 1;
                    break;
            }
            if (show_output) {
                Logger.log("********** Request: " + getActionName(contactsAction) + ' ' + (method == 1 ? "(POST)" : "(GET)") + " **********");
            }
            return method;
        }

        /**
         * Joins base URL and path with no separator, so the slash between them must come from the
         * base URL.
         */
        public final String buildFullUrl(Context context, ContactsAction contactsAction, Map<String, String> urlParams, Map<String, String> extraParams) {
            String baseUrl = ContactsRequest.baseUrl(context);
            String path = buildPath(context, contactsAction, urlParams, extraParams);
            Logger.log("Url: " + baseUrl + path);
            return baseUrl + path;
        }

        public Companion() {
        }

        public final String buildPath(Context context, ContactsAction contactsAction, Map<String, String> urlParams, Map<String, String> extraParams) {
            String path;
            boolean nextFirst;
            String appUrl = context.getString(R.string.appUrl);
            switch (contactsAction) {
                case PhonebookGet:
                    path = "get/" + appUrl + "/phonebook/";
                    break;
                case UchatPhonebookGet:
                    path = "get/" + appUrl + "/phonebook/view/list";
                    break;
                case PhonebookCreate:
                    path = "post/" + appUrl + "/phonebook/";
                    break;
                case PhonebookUpdate:
                    // These paths end with the "id" entry of extraParams, e.g. id 42 gives
                    // put/<appUrl>/phonebook/42.
                    path = "put/" + appUrl + "/phonebook/" + (extraParams != null ? extraParams.get("id") : null);
                    break;
                case PhonebookDelete:
                    path = "delete/" + appUrl + "/phonebook/" + (extraParams != null ? extraParams.get("id") : null);
                    break;
                case PhonebookRecordGet:
                    path = "get/" + appUrl + "/phonebook/" + (extraParams != null ? extraParams.get("id") : null);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            boolean first = true;
            // Only GET requests carry their parameters in the query string.
            if (!(getMethodCode(contactsAction, false) == 0) || urlParams == null) {
                return path;
            }
            // Entries join in the map's iteration order, e.g. {q=ann, page=2} gives
            // .../phonebook/?q=ann&page=2.
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (first) {
                    path = path + "?";
                    // nextFirst stays false from here on, so only the first entry gets "?".
                    nextFirst = false;
                } else {
                    nextFirst = first;
                    path = path + "&";
                }
                path = path + key + "=" + value;
                first = nextFirst;
            }
            return path;
        }

        public final String getActionName(ContactsAction contactsAction) {
            switch (contactsAction) {
                case PhonebookGet:
                    return "PhonebookGet";
                case UchatPhonebookGet:
                    return "UchatPhonebookGet";
                case PhonebookCreate:
                    return "PhonebookCreate";
                case PhonebookUpdate:
                    return "PhonebookUpdate";
                case PhonebookDelete:
                    return "PhonebookDelete";
                case PhonebookRecordGet:
                    return "PhonebookRecordGet";
                default:
                    return "n/a";
            }
        }
    }

    /**
     * Response listener that only logs the JSON reply under the action name.
     */
    public static class LoggingListener implements Response.Listener<JSONObject> {
        public final ContactsAction action;

        public LoggingListener(ContactsAction contactsAction) {
            this.action = contactsAction;
        }

        public void onResponse(JSONObject response) {
            Logger.log("Response(%s): %s", Companion.getActionName(this.action), response.toString());
        }
    }

    /**
     * Hands BaseRequest.ErrorListener the action name and a callback that sends the automatic
     * sign-out broadcast; that parent class decides when the callback runs.
     */
    public static class SignOutRequest extends BaseRequest.ErrorListener {
        public SignOutRequest(Context context, ApiRequestQueue apiRequestQueue, ContactsAction contactsAction) {
            super(apiRequestQueue, Companion.getActionName(contactsAction), () -> sendSignOutBroadcast(context));
        }

        public SignOutRequest(Context context, ContactsAction contactsAction) {
            // Uses the queue from ApiRequestQueue.getInstance.
            this(context, ApiRequestQueue.getInstance(context), contactsAction);
        }

        public static final void sendSignOutBroadcast(Context context) {
            context.sendBroadcast(new Intent("com.welsanor.frsiplibrary.application.frsipapplication.AUTOMATIC_SIGN_OUT_BROADCAST"));
        }
    }

    public enum ContactsAction {
        PhonebookGet,
        UchatPhonebookGet,
        PhonebookCreate,
        PhonebookUpdate,
        PhonebookDelete,
        PhonebookRecordGet
    }
}
