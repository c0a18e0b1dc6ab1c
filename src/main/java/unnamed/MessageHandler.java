package unnamed;

import java.util.Map;

/** Handles the data of a received push message (FrsipFirebaseMessagingService). */
public interface MessageHandler {
    void handleMessage(Map<String, String> data);
}
