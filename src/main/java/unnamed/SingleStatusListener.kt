/*
 * Adapts single-chat status results to a function callback: only the list is passed on, the single
 * result is only logged, and failures are only logged.
 */
package unnamed

class SingleStatusListener (private val callback: (List<MessageStatusDb.Companion.MsgStatus>?) -> Unit) : MessageStatusRequest.SingleStatusCallback {
    override fun onSingleResult(result: MessageStatusDb.Companion.MsgStatus?, list: List<MessageStatusDb.Companion.MsgStatus>?) {
        Logger.logDetail("MessageStatusRequest.getStatusForSingleChatMessage, result:%s", result)
        callback(list)
    }

    override fun onFailure(error: String) {
        Logger.logf("SingleChatMsgStatusCallback onFailure, error:%s", error)

    }
}
