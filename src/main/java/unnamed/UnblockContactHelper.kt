package unnamed

import android.content.Context

/** Lifts a rule that [BlockContactHelper] set; the callback runs on the main thread. */
object UnblockContactHelper {
    interface Callback {
        fun onSuccess()
        fun onFailure()
    }

    fun unblock(context: Context, rule: BlockRule, callback: Callback) =
        BlockContactHelper.apply(context, rule, false, callback::onSuccess, callback::onFailure)
}
