/*
 * Turns a Volley network response into an exception whose message comes from the response body.
 * Companion.fromResponse decodes the body as UTF-8, parses it as JSON and, when an "errors" object
 * is present, takes a message from its values; otherwise it falls back to the text of the caller's
 * supplier. The constructor stores a message and an optional map of error texts, which getErrors
 * hands back.
 */
package com.welsanor.virtualmeeting.network.exceptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import kotlin.text.Charsets;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import com.android.volley.NetworkResponse;

public final class VMNetworkException extends Exception {

    public static final Companion Companion = new Companion(null);
    /**
     * Error texts keyed by name; may be null, since the constructor stores whatever map it is
     * given.
     */
    public final Map<String, String> errors;

    public VMNetworkException(String msg, Map<String, String> map) {
        super(msg);
        this.errors = map;
    }

    public final Map<String, String> getErrors() {
        return this.errors;
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * Worked cases: a null response leaves the body as "Unknown error", which fails to parse,
         * so the supplier's text is used. {"errors":{}} yields no keys and also falls back.
         * {"errors":{"email":"taken"}} yields the message "taken". With no supplier, the fallback
         * message is null.
         */
        public final VMNetworkException fromResponse(NetworkResponse networkResponse, Function0<String> function0) {
            JSONObject errorsObject;
            Iterator<String> keys;
            String body = "Unknown error";
            if (networkResponse != null) {
                byte[] bytes = networkResponse.data;
                Intrinsics.checkNotNullExpressionValue(bytes, "it.data");
                body = new String(bytes, Charsets.UTF_8);
            }
            JSONObject jSONObject = null;
            // Any parse failure is swallowed here, leaving jSONObject null so the method drops to
            // the fallback message instead of throwing.
            try {
                jSONObject = new JSONObject(body);
            } catch (Exception unused) {
            }
            if (jSONObject != null) {
                errorsObject = jSONObject.optJSONObject("errors");
            } else {
                errorsObject = null;
            }
            if (errorsObject != null) {
                keys = errorsObject.keys();
            } else {
                keys = null;
            }
            Iterator iterator = keys;
            if (!(iterator instanceof Iterator)) {
                iterator = null;
            }
            if (iterator == null) {
                return new VMNetworkException(function0 != null ? function0.invoke() : null, null);
            }
            Map<String, String> map = new HashMap<>();
            String message = null;
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // optString yields a string rather than null; empty values are still stored in the
                // map but are never chosen as the message.
                String value = errorsObject.optString(key);
                map.put(key, value);
                if (value != null && value.length() != 0) {
                    message = value;
                }
                Logger.log("VMNetworkException key:" + key + ", msg:" + value);
            }
            // Only the last non-empty error message is used; the collected map is not attached.
            return new VMNetworkException(message == null ? (function0 != null ? function0.invoke() : null) : message, null);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static VMNetworkException fromResponse$default(VMNetworkException.Companion companion, NetworkResponse networkResponse, Function0 function0, int i, Object object) {
            // Bit 2 of the mask marks the supplier as omitted, so it defaults to null.
            if ((i & 2) != 0) {
                function0 = null;
            }
            return companion.fromResponse(networkResponse, function0);
        }
    }
}
