package unnamed;

import android.content.Context;

import java.util.List;

/** Reads who got and read a message from {@link MessageStatusDb}, for the message status screens. */
public final class MessageStatusRequest {
    public interface GroupStatusCallback {
        void onSuccess(List<MessageStatusDb.Companion.MsgStatus> result);

        void onFailure(String error);
    }

    public interface SingleStatusCallback {
        void onSingleResult(MessageStatusDb.Companion.MsgStatus result, List<MessageStatusDb.Companion.MsgStatus> list);

        void onFailure(String error);
    }

    private MessageStatusRequest() {
    }

    /** The rows of the group message, one per member (the account's own left out). */
    public static void getStatusForGroupMessage(Context context, String msgId, GroupStatusCallback callback) {
        try {
            callback.onSuccess(MessageStatusDb.Companion.getInstance(context)
                    .queryStatuses(MessageStatusDb.ChatType.GROUP_CHAT, msgId, null, true, -1, null));
        } catch (Exception e) {
            callback.onFailure(e.toString());
        }
    }

    /** The rows of the one-to-one message; the first is the partner's. */
    public static void getStatusForSingleChatMessage(Context context, String msgId, SingleStatusCallback callback) {
        try {
            List<MessageStatusDb.Companion.MsgStatus> rows = MessageStatusDb.Companion.getInstance(context)
                    .queryStatuses(MessageStatusDb.ChatType.SINGLE_CHAT, msgId, null, true, -1, null);
            callback.onSingleResult(rows.isEmpty() ? null : rows.get(0), rows);
        } catch (Exception e) {
            callback.onFailure(e.toString());
        }
    }
}
