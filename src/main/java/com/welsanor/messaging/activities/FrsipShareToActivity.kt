package com.welsanor.messaging.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welsanor.messaging.R

/**
 * Chooses, from the conversation list, the conversation a message is forwarded to (extra
 * FORWARD_MSG_ID) or files are shared to ("filesToBeShared", or the streams of a SEND intent);
 * the list opens that conversation with them.
 */
open class FrsipShareToActivity : AppCompatActivity() {
    var forwardMsgId: String = ""
    var filesToBeShared: ArrayList<String> = ArrayList()

    fun isForwarding() = forwardMsgId.isNotEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        forwardMsgId = intent.getStringExtra(FORWARD_MSG_ID) ?: ""
        @Suppress("UNCHECKED_CAST")
        filesToBeShared = intent.getSerializableExtra("filesToBeShared") as? ArrayList<String> ?: ArrayList(streams().map { it.toString() })
        setContentView(R.layout.activity_share_to)
    }

    private fun streams(): List<Uri> = when (intent.action) {
        Intent.ACTION_SEND -> listOfNotNull(intent.getParcelableExtra(Intent.EXTRA_STREAM))
        Intent.ACTION_SEND_MULTIPLE -> intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM) ?: emptyList()
        else -> emptyList()
    }

    companion object {
        const val FORWARD_MSG_ID = "com.welsanor.messaging.activities.FrsipShareToActivity.FORWARD_MSG_ID"
    }
}
