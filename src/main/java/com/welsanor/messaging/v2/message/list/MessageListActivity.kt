/*
 * Shows one conversation. A view model supplies LiveData for the conversation, the message list
 * and the message being answered. Observers on that LiveData rebind the list, keep the scroll
 * position and update the reply bar. The view model opens the conversation only when the activity
 * is first created, not after it is recreated. A shown flag, set between onResume and onPause,
 * limits marking as read to times when the list is on screen. A broadcast receiver rebinds all
 * rows when attachments change. Taps and long presses on rows are turned into playback, viewing,
 * downloading or the actions dialog.
 */
package com.welsanor.messaging.v2.message.list

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.welsanor.chat.conversation.details.RootConversationDetailsWithBlockageActivity
import com.welsanor.messaging.R
import com.welsanor.messaging.activities.FrsipShareToActivity
import com.welsanor.messaging.crosssite.DomainManager
import com.welsanor.messaging.fragments.FrsipGroupChatStatusDialogFragment
import com.welsanor.messaging.v2.attachment.AttachmentActivity
import com.welsanor.messaging.v2.group.info.GroupInfoActivity
import com.welsanor.messaging.v2.one.to.one.info.OneToOneInfoActivity
import unnamed.ActionState
import unnamed.BroadcastSender
import unnamed.ConversationDetails
import unnamed.FileMessageViewHolder
import unnamed.MessageDetails
import unnamed.MessageListViewModel
import unnamed.MessageViewHolder
import unnamed.PermissionUtils
import unnamed.ReplyChipListener
import unnamed.ReplyChipsBinder
import unnamed.SavedReplyRepository
import java.io.File

/**
 * A conversation's messages ("conversation_detail", or the user or group "other_id" names) and
 * the field that sends new ones, with the saved replies as chips above it. The share screen's
 * FORWARD_MSG_ID extra sends that message here once, and the files of "filesToBeShared" (URIs) go as file messages;
 * at the top of a group's list its older messages are fetched (GroupHistoryLoader). While the screen is shown the conversation
 * is marked read. A tap on a file downloads it, plays it (audio) or opens it; a long press offers
 * copy, answer, forward, delete and, for own group messages, who got it.
 */
open class MessageListActivity : AppCompatActivity(), ReplyChipListener {
    /**
     * The view model outlives recreation, which is why open is called only when savedInstanceState
     * is null.
     */
    private val viewModel by viewModels<MessageListViewModel>()
    /**
     * Its items list is replaced as a whole by the messages observer, never edited in place.
     */
    private val adapter = MessageAdapter()
    /**
     * Handles audio playback for file rows; it is released on every pause.
     */
    private val actionState = ActionState()
    private lateinit var recyclerView: RecyclerView
    private lateinit var input: EditText
    private lateinit var chipGroup: ChipGroup
    private lateinit var chipsBinder: ReplyChipsBinder
    /**
     * True only between onResume and onPause; the messages observer reads it so that messages
     * arriving while the screen is hidden are not marked read.
     */
    private var shown = false

    /**
     * The intent's contents are not read, so every row is rebound on each attachment event.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_list)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        recyclerView = findViewById(R.id.rv_messages)
        // stackFromEnd keeps a short conversation at the bottom, next to the input field.
        recyclerView.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(-1) is false once the top is reached, so older messages are
                // requested on every scroll callback that finds the list at its top.
                if (!view.canScrollVertically(-1)) viewModel.loadOlderMessages()
            }
        })
        input = findViewById(R.id.edtMessage)
        findViewById<View>(R.id.btnSend).setOnClickListener { send() }
        // Clearing replyTo makes the replyTo observer hide the reply bar.
        findViewById<View>(R.id.ivCloseReply).setOnClickListener { viewModel.replyTo.value = null }
        chipGroup = findViewById(R.id.cgReplies)
        chipsBinder = ReplyChipsBinder(this, chipGroup, this)
        // The chips are filled here and again after the saved replies are edited in
        // onEditSelected.
        chipsBinder.refresh()

        viewModel.conversation.observe(this, Observer {
            supportActionBar?.title = viewModel.title()
            // invalidateOptionsMenu reruns onCreateOptionsMenu, so the block item follows the
            // loaded conversation.
            invalidateOptionsMenu()
        })
        viewModel.messages.observe(this, Observer {
            val manager = recyclerView.layoutManager as LinearLayoutManager
            val oldSize = adapter.items.size
            // The same last message means no new message arrived at the bottom, so the change is
            // treated as older messages added above, and the viewport is kept.
            val sameLast = oldSize > 0 && it.lastOrNull()?.message?.id == adapter.items.last().message.id
            // The first visible position and its pixel offset must be read before the adapter is
            // given the new list.
            val first = manager.findFirstVisibleItemPosition()
            val top = recyclerView.getChildAt(0)?.top ?: 0
            adapter.items = it
            adapter.notifyDataSetChanged()
            if (sameLast && first >= 0) {
                // The anchor row is shifted by the number of added items. With 20 old and 30 new
                // items and row 0 at the top, row 10 is placed at the old offset, so the same
                // message stays in view. coerceAtLeast(0) guards a list that shrank.
                manager.scrollToPositionWithOffset((first + it.size - oldSize).coerceAtLeast(0), top - recyclerView.paddingTop)
            } else {
                // Covers the first load, a new last message and an empty old list: the view jumps
                // to the newest message.
                recyclerView.scrollToPosition(it.size - 1)
            }
            // Messages that arrive while the screen is shown are marked read straight away.
            if (shown) viewModel.markRead()
        })
        viewModel.replyTo.observe(this, Observer {
            findViewById<View>(R.id.llReply).visibility = if (it == null) View.GONE else View.VISIBLE
            // With no reply target the text is cleared as well as the bar being hidden.
            findViewById<TextView>(R.id.tvReplyText).text = it?.message?.text ?: ""
        })
        // Only on first creation; after recreation the retained view model still has the
        // conversation, so forwarding and file sharing are not repeated.
        if (savedInstanceState == null) {
            @Suppress("UNCHECKED_CAST")
            viewModel.open(intent.getSerializableExtra("conversation_detail") as? ConversationDetails,
                intent.getStringExtra("other_id"), intent.getStringExtra(FrsipShareToActivity.FORWARD_MSG_ID),
                intent.getSerializableExtra("filesToBeShared") as? ArrayList<String> ?: emptyList())
        }
        // Registered for both actions here and unregistered in onDestroy, matching the activity's
        // lifetime.
        BroadcastSender.getInstance(this).registerReceiver(downloadReceiver,
            IntentFilter("attachmentUpdate").apply { addAction("attachmentDownloadFinished") })
    }

    override fun onResume() {
        super.onResume()
        shown = true
        // Marks the conversation read each time the screen comes back, in addition to on each
        // message update while shown.
        viewModel.markRead()
    }

    override fun onPause() {
        shown = false
        // Cleared before the pause completes, so later message updates no longer mark the
        // conversation read.
        actionState.release()
        super.onPause()
    }

    override fun onDestroy() {
        BroadcastSender.getInstance(this).unregisterReceiver(downloadReceiver)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_message_list, menu)
        // Blocking applies only to one-to-one conversations that have a user.
        menu.findItem(R.id.action_block).isVisible = viewModel.conversation.value?.user != null && !viewModel.isGroup
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_block -> {
                val user = viewModel.conversation.value?.user ?: return true
                startActivity(Intent(this, RootConversationDetailsWithBlockageActivity::class.java)
                    .putExtra(EXTRA_JID, DomainManager.getDomain(this, user.userId, user.serverName)))
            }
            R.id.action_info -> {
                // The group's or the user's info screen; a group left or deleted there answers 1234.
                val details = viewModel.conversation.value ?: return true
                val group = details.group
                // Started with request code 0. For a one-to-one conversation the group extras are
                // null.
                startActivityForResult(Intent(this, if (viewModel.isGroup) GroupInfoActivity::class.java else OneToOneInfoActivity::class.java)
                    .putExtra("conversation_detail", details).putExtra(GroupInfoActivity.GROUP_ID, group?.id)
                    .putExtra(GroupInfoActivity.GROUP_NAME, group?.name).putExtra("server_name", group?.serverName), 0)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked; any screen answering 1234 closes this conversation.
        if (resultCode == 1234) finish()
    }

    private fun send() {
        val text = input.text.toString().trim()
        // Blank input sends nothing and leaves the field as it is.
        if (text.isEmpty()) return
        viewModel.send(text)
        // The field is cleared only after the text has been handed to the view model.
        input.setText("")
    }

    override fun onReplySelected(text: String) {
        input.setText(text)
        // The chip's text replaces anything typed, with the cursor placed at its end.
        input.setSelection(text.length)
        // Unchecks the chip, so no saved reply stays shown as selected.
        chipGroup.clearCheck()
    }

    /** The saved replies, one a line, to edit. */
    override fun onEditSelected() {
        chipGroup.clearCheck()
        // The replies are edited as plain text, one per line.
        val field = EditText(this).apply { setText(SavedReplyRepository.getSavedReplies(this@MessageListActivity).joinToString("\n")) }
        AlertDialog.Builder(this).setTitle(R.string.saved_replies).setView(field)
            .setPositiveButton(R.string.confirm_ok) { _, _ ->
                SavedReplyRepository.setSavedReplies(this, field.text.lines().map { it.trim() }.filter { it.isNotEmpty() })
                chipsBinder.refresh()
            }
            .setNegativeButton(R.string.cancel, null).show()
    }

    private fun onMessageClick(holder: MessageViewHolder) {
        // adapterPosition is read at tap time; a holder without a position gets null from
        // getOrNull and the tap is ignored.
        val details = adapter.items.getOrNull(holder.adapterPosition) ?: return
        val attachment = details.attachment ?: return
        // Checked in order: a ready audio file plays, any other downloaded file opens the viewer,
        // and a file not yet downloading starts downloading. A tap during a download does nothing.
        when {
            holder is FileMessageViewHolder && attachment.isAudio && holder.isAudioReady() ->
                actionState.play(holder.adapterPosition, File(attachment.localPath)) { position, playing ->
                    (recyclerView.findViewHolderForAdapterPosition(position) as? FileMessageViewHolder)?.updateAudioWave(if (playing) 0 else 1)
                }
            attachment.isDownloaded -> startActivity(Intent(this, AttachmentActivity::class.java)
                .putExtra("extra_messages", details)
                .putExtra("extra_position", -1)
                .putExtra("extra_file_provider_package", PermissionUtils.getFileProviderPackage())
                .putExtra("extra_status_color", R.color.colorPrimaryDark)
                .putExtra("extra_theme_color", R.color.colorPrimary)
                .putExtra("extra_conversation_detail", viewModel.conversation.value))
            !holder.isDownloading() -> viewModel.download(details)
        }
    }

    private fun onMessageLongClick(holder: MessageViewHolder) {
        val details = adapter.items.getOrNull(holder.adapterPosition) ?: return
        val actions = mutableListOf(R.string.copy, R.string.reply, R.string.forward, R.string.delete)
        // The list holds four actions, or five for an outgoing message in a group.
        if (viewModel.isGroup && !details.message.isIncoming) actions.add(R.string.message_info)
        AlertDialog.Builder(this).setItems(actions.map { getString(it) }.toTypedArray()) { _, which ->
            when (actions[which]) {
                R.string.copy -> (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText("message", details.message.text))
                R.string.reply -> viewModel.replyTo.value = details
                R.string.forward -> startActivity(Intent(this, FrsipShareToActivity::class.java)
                    .putExtra(FrsipShareToActivity.FORWARD_MSG_ID, details.message.id))
                R.string.delete -> viewModel.delete(details)
                R.string.message_info -> FrsipGroupChatStatusDialogFragment.newInstance(details.message.id)
                    .show(supportFragmentManager, "message_info")
            }
        }.show()
    }

    /** Rows by direction and by whether they carry a file. */
    private inner class MessageAdapter : RecyclerView.Adapter<MessageViewHolder>() {
        var items: List<MessageDetails> = emptyList()

        override fun getItemCount() = items.size

        /**
         * Bit 0 is direction and bit 1 is attachment: incoming text 0, outgoing text 1, incoming
         * file 2, outgoing file 3.
         */
        override fun getItemViewType(position: Int) =
            (if (items[position].message.isIncoming) 0 else 1) + (if (items[position].attachment != null) 2 else 0)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val view = layoutInflater.inflate(R.layout.item_message, parent, false)
            val context = this@MessageListActivity
            // Types 2 and 3 get file holders. The Boolean argument is true for the outgoing types
            // 1 and 3.
            val holder = if (viewType >= 2) FileMessageViewHolder(context, view, viewType == 3, viewModel)
            else MessageViewHolder(context, view, viewType == 1, viewModel)
            // Listeners are attached once per holder; the handlers look up the current position at
            // tap time, so recycled holders act on the right message.
            holder.getContentView().setOnClickListener { onMessageClick(holder) }
            holder.getContentView().setOnLongClickListener {
                onMessageLongClick(holder)
                true
            }
            view.findViewById<View>(R.id.ivDownload).setOnClickListener {
                // Starts the download for the row the icon currently belongs to, skipped when the
                // holder has no position.
                items.getOrNull(holder.adapterPosition)?.let { viewModel.download(it) }
            }
            return holder
        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) = holder.bindMessageDetails(items[position])
    }

    companion object {
        /** The contact the blocking screen is for. */
        const val EXTRA_JID = "com.welsanor.messaging.application.MessagingApplication.JID"
    }
}
