package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Blocks a contact by a rule. IM and All rules put the contact on the account's XMPP block list;
 * the rule is kept (see [BlockStatusHelper.findBlockRule]) once that worked. The callback runs on
 * the main thread.
 */
object BlockContactHelper {
    interface Callback {
        fun onSuccess()
        fun onFailure()
    }

    fun block(context: Context, rule: BlockRule, callback: Callback) = apply(context, rule, true, callback::onSuccess, callback::onFailure)

    internal fun apply(context: Context, rule: BlockRule, blocked: Boolean, onSuccess: () -> Unit, onFailure: () -> Unit) {
        val copy = BlockRule().apply { copyFrom(rule) }
        val done = { ok: Boolean ->
            Handler(Looper.getMainLooper()).post {
                if (ok) {
                    BlockStatusHelper.putBlockRule(context, copy, blocked)
                    onSuccess()
                } else onFailure()
            }
            Unit
        }
        val blockList = BlockListManager.HOLDER.getInstance(context)
        when {
            copy.blockType == BlockRule.BlockType.Call -> done(true)
            blocked -> blockList.block(copy.fromBareJid, done)
            else -> blockList.unblock(copy.fromBareJid, done)
        }
    }
}
