/*
 * Adapts group message status results to a function callback, logging their count first (zero when
 * null); failures are only logged and never reach the callback.
 */
package unnamed

class GroupStatusListener(private val callback: (List<MessageStatusDb.Companion.MsgStatus>?) -> Unit) : MessageStatusRequest.GroupStatusCallback {

    override fun onSuccess(result: List<MessageStatusDb.Companion.MsgStatus>?) {
        Logger.logf("MessageStatusRequest.getStatusForGroupMessage, result size:%d", result?.size ?: 0)
        callback(result)
    }

    override fun onFailure(error: String) {
        Logger.logf("GroupChatMsgStatusCallback onFailure, error:%s", error)
    }

}
