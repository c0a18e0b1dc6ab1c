package unnamed;

import android.content.Context;

import com.android.volley.Request;

/** The app's exchange with the chat REST API. */
public final class ChatApi {
    private static ChatApi instance;
    private final Context context;

    private ChatApi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ChatApi getInstance(Context context) {
        if (instance == null) instance = new ChatApi(context);
        return instance;
    }

    /** A chat request is under way (messages are being fetched or sent). */
    public boolean isConnected() {
        for (Request<?> request : ApiRequestQueue.get(context).getPendingRequests()) {
            if (request instanceof ChatRequest) return true;
        }
        return false;
    }
}
