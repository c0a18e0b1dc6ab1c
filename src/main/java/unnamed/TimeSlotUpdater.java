/*
 * Sends an edit request for a time slot through the shared ApiRequestQueue and reports the outcome
 * to an optional callback. editTimeSlot builds the body and URL parameters, attaches a
 * ResponseHandler and an ErrorHandler for the same method and callback, and enqueues the request,
 * so the result arrives later through one of the handlers. ResponseHandler treats a reply whose
 * "success" is true as success and anything else as failure. ErrorHandler reports request errors
 * and flags HTTP 403. Throwables in editTimeSlot and onResponse are rethrown unchanged.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class TimeSlotUpdater {
    public interface Callback {
        void onSuccess();
        void onFailure(boolean isUnauthorized, String errorMessage);
    }

        /**
         * Shared instance; the class keeps no state, so one instance serves every caller.
         */
        public static final TimeSlotUpdater INSTANCE = new TimeSlotUpdater();

    public final void editTimeSlot(@NotNull Context context, @NotNull TimeSlot timeSlot, @Nullable Callback callback) {
        try {
            ApiRequestQueue frsipRequestQueue = ApiRequestQueue.getInstance(context);
            ApiRequest.Method method = ApiRequest.Method.EditTimeSlot;

            // The detail object is sent as its toString() form, and the id goes in both the body
            // and the URL parameters.
            Map params = MapsKt.mapOf(TuplesKt.to("id", timeSlot.getId()), TuplesKt.to("slot_name",
                timeSlot.getTitle()), TuplesKt.to("slot_desc", timeSlot.getDescription()), TuplesKt.to("detail",
                timeSlot.getDetail().toString()));
            Map urlParams = MapsKt.mapOf(TuplesKt.to("timeSlotId", timeSlot.getId()));

            // Both handlers get the same method and callback, so whichever one runs tells the
            // caller.
            ApiRequest request = new ApiRequest(frsipRequestQueue, method, params, urlParams,
                new ResponseHandler(method, callback), new ErrorHandler(context, frsipRequestQueue, method, callback));

            frsipRequestQueue.add(request);
        } catch (Throwable throwable) {
            // sneakyThrow never returns; its RuntimeException return type only lets this line be
            // written as a throw.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so a checked exception passes through
        // without being wrapped.
        throw (T) thrown;
    }

    public static final class ResponseHandler extends ApiRequest.ResponseListener {
        public final Callback callback;

        @Override
        public void onResponse(@NotNull JSONObject response) {
            try {
                // The base listener handles the response before the callback hears about it.
                super.onResponse(response);

                // A missing "success" key makes getBoolean throw; the exception is rethrown and no
                // callback is made.
                if (response.getBoolean("success")) {
                    Callback callback = this.callback;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                }

                Callback callback = this.callback;
                if (callback != null) {
                    // A false "success" is still reported as not unauthorized, with a fixed
                    // message.
                    callback.onFailure(false, "success != true");
                }
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        public ResponseHandler(ApiRequest.Method method, Callback callback) {
            super(method);
            this.callback = callback;
        }
    }

    public static final class ErrorHandler extends ApiRequest.ErrorListener {
        public final Callback callback;

        @Override
        public void onErrorResponse(@Nullable VolleyError error) {
            super.onErrorResponse(error);

            // Stays 0 when there is no network response, so only an actual 403 status marks the
            // failure as forbidden.
            int statusCode = 0;
            boolean isForbidden = false;

            if (error != null && error.networkResponse != null) {
                statusCode = error.networkResponse.statusCode;
            }

            if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                isForbidden = true;
            }

            Callback callback = this.callback;
            if (callback != null) {
                String errorMessage = error != null ? error.getMessage() : null;
                // Falls back to the error's toString(); with a null error, String.valueOf gives
                // "null".
                if (errorMessage == null) errorMessage = String.valueOf(error);
                callback.onFailure(isForbidden, errorMessage);
            }

        }

        public ErrorHandler(Context context, ApiRequestQueue frsipRequestQueue, ApiRequest.Method method, Callback callback) {
            super(context, frsipRequestQueue, method);
            this.callback = callback;
        }
    }
}
