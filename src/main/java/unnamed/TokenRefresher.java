package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Renews the app token at the backend: the current token (sent with every request) is exchanged
 * for a new one, which is stored. A push token, when given, goes with it.
 */
public final class TokenRefresher {
    private TokenRefresher() {
    }

    public interface TokenRefreshListener {
        void onSuccess();

        void onFailure(String message);
    }

    public static void refresh(Context context, String pushToken, TokenRefreshListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("registrationId", pushToken == null ? "" : pushToken);
        LoginManager.post(context, "token/refresh", params, json -> {
            ApiRequestQueue.getInstance(context).setAppToken(json.optString("token"));
            listener.onSuccess();
        }, error -> listener.onFailure(LoginManager.errorMessage(error)));
    }
}
