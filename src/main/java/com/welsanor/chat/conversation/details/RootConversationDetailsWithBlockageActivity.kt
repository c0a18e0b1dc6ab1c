/*
 * Shows a contact's name, address and avatar, and lets the user block or unblock messages, calls
 * or everything for that contact. A single BlockRule is filled in onCreate with the contact and
 * the user's own bare address, then reused. Each button handler sets the rule's type and passes it
 * to the block or unblock helper. updateBlockButtons reads the stored rules and rewires each
 * button's text, listener and visibility. It runs once at creation and again after every helper
 * callback, success or failure, which also hides the progress bar shown while a request is
 * pending.
 */
package com.welsanor.chat.conversation.details

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import welsanor.com.root.R

import com.welsanor.messaging.application.MessagingApplication

import unnamed.AppServices
import unnamed.AvatarLoader
import unnamed.BlockContactHelper
import unnamed.BlockRule
import unnamed.BlockStatusHelper
import unnamed.ContactUtils
import unnamed.UnblockContactHelper

class RootConversationDetailsWithBlockageActivity : AppCompatActivity() {

    lateinit var contactPictureView: ImageView
    lateinit var nameView: TextView
    lateinit var jidView: TextView
    lateinit var blockImButton: Button
    lateinit var blockCallButton: Button
    lateinit var blockAllButton: Button
    lateinit var loadingView: ProgressBar

    /**
     * Contact address taken from the intent; it is used for display, avatar loading, rule lookup
     * and as the rule's source.
     */
    var jid = ""
    val blockRule = BlockRule()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_layout_conversation_details_with_blockage)
        setSupportActionBar(findViewById<View?>(R.id.toolbar) as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        val extras = intent.extras
        // If the extra is absent, calling toString on the nullable result yields the text "null"
        // instead of throwing.
        jid = extras?.getString("com.welsanor.messaging.application.MessagingApplication.JID").toString()
        blockImButton = findViewById<View?>(R.id.block_chat) as Button
        blockCallButton = findViewById<View?>(R.id.block_call) as Button
        blockAllButton = findViewById<View?>(R.id.block_all) as Button
        loadingView = findViewById<View?>(R.id.loading_view) as ProgressBar
        // Uses only the three buttons and loadingView, so it must stay after their lookups above.
        // The click listener properties it assigns are already set, because property initializers
        // run during construction, before onCreate.
        updateBlockButtons()
        contactPictureView = findViewById<View?>(R.id.contactPicture) as ImageView
        nameView = findViewById<View?>(R.id.name) as TextView
        jidView = findViewById<View?>(R.id.jid) as TextView
        val root = application as MessagingApplication
        nameView.setText(root.getDisplayName(jid))
        jidView.setText(jid)

        // The rule goes from the contact to the user's own bare address; only blockType changes
        // later, per button.
        blockRule.fromBareJid = jid
        blockRule.toBareJid = ContactUtils.toBareJid(AppServices.getInstance().getOwnJid(this))
        blockRule.autoReplyMessage = ""
        blockRule.remarks = ""
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow acts like back, and the result still falls through to the
        // superclass.
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Loading in onResume refreshes the avatar each time the screen returns to the foreground,
        // with a fixed drawable as the placeholder.
        AvatarLoader.loadAvatar(this, contactPictureView, jid, R.drawable.uchat_incomingcall_avatar, false)
    }

    /**
     * Every call resets all three buttons to the "block" state first, because an earlier call may
     * have left unblock listeners or hidden buttons behind. For example, if only an IM rule
     * exists, IM shows "unblock IM", Call shows "block call", and All is hidden.
     */
    private fun updateBlockButtons() {

        val blockIM = BlockStatusHelper.findBlockRule(this, jid, BlockRule.BlockType.IM);
        val blockCall = BlockStatusHelper.findBlockRule(this, jid, BlockRule.BlockType.Call);
        val blockAll = BlockStatusHelper.findBlockRule(this, jid, BlockRule.BlockType.All);

        blockImButton.setText(R.string.block_im);
        blockCallButton.setText(R.string.block_call);
        blockAllButton.setText(R.string.block_all);

        blockImButton.setOnClickListener(blockImClickListener);
        blockCallButton.setOnClickListener(blockCallClickListener);
        blockAllButton.setOnClickListener(blockAllClickListener);

        blockImButton.setVisibility(View.VISIBLE);
        blockCallButton.setVisibility(View.VISIBLE);
        blockAllButton.setVisibility(View.VISIBLE);

        if (blockIM != null) {
            blockImButton.setOnClickListener(unblockImClickListener);
            blockImButton.setText(R.string.unblock_im);
            blockAllButton.setVisibility(View.GONE);
        }

        if (blockCall != null) {
            blockCallButton.setText(getString(R.string.unblock_call));
            blockCallButton.setOnClickListener(unblockCallClickListener);
            blockAllButton.setVisibility(View.GONE);
        }

        // Checked last, so a rule that blocks everything overrides the IM and Call results: only
        // the All button stays, offering to unblock.
        if (blockAll != null) {
            blockImButton.setVisibility(View.GONE);
            blockCallButton.setVisibility(View.GONE);
            blockAllButton.setVisibility(View.VISIBLE);
            blockAllButton.setOnClickListener(unblockAllClickListener);
            blockAllButton.setText(R.string.unblock_all);
        }

        loadingView.setVisibility(View.GONE);
    }

    val blockCallClickListener = View.OnClickListener { v -> onBlockCallClicked(v) }
    val unblockCallClickListener = View.OnClickListener { v -> onUnblockCallClicked(v) }
    val blockImClickListener = View.OnClickListener { v -> onBlockImClicked(v) }
    val unblockImClickListener = View.OnClickListener { v -> onUnblockImClicked(v) }
    val blockAllClickListener = View.OnClickListener { v -> onBlockAllClicked(v) }
    val unblockAllClickListener = View.OnClickListener { v -> onUnblockAllClicked(v) }

    /**
     * Each handler mutates the shared blockRule in place, so the type set here is what the helper
     * receives.
     */
    private fun onBlockAllClicked(v: View?) {
        blockRule.blockType = BlockRule.BlockType.All;
        blockContact();
    }

    private fun onBlockCallClicked(v: View?) {
        blockRule.blockType = BlockRule.BlockType.Call;
        blockContact();
    }

    private fun onBlockImClicked(v: View?) {
        blockRule.blockType = BlockRule.BlockType.IM;
        blockContact();
    }

    private fun onUnblockAllClicked(view: View?) {
        blockRule.blockType = BlockRule.BlockType.All
        unblockContact()
    }

    private fun onUnblockCallClicked(view: View?) {
        blockRule.blockType = BlockRule.BlockType.Call
        unblockContact()
    }

    private fun onUnblockImClicked(view: View?) {
        blockRule.blockType = BlockRule.BlockType.IM
        unblockContact()
    }

    /**
     * The progress bar shown here is hidden again by updateBlockButtons in both callbacks. On
     * failure, a toast is shown and the buttons are rebuilt from the stored rules.
     */
    private fun blockContact() {
        loadingView.visibility = View.VISIBLE
        BlockContactHelper.block(this, blockRule, callback = object : BlockContactHelper.Callback {
            override fun onSuccess() {
                updateBlockButtons()
            }

            override fun onFailure() {
                Toast.makeText(this@RootConversationDetailsWithBlockageActivity, getString(R.string.block_failed_message), Toast.LENGTH_LONG).show()
                updateBlockButtons()
            }
        })
    }

    /**
     * Mirrors blockContact, passing the same rule object to the unblock helper.
     */
    private fun unblockContact() {
        loadingView.visibility = View.VISIBLE
        UnblockContactHelper.unblock(this, blockRule, callback = object : UnblockContactHelper.Callback {
            override fun onSuccess() {
                updateBlockButtons()
            }

            override fun onFailure() {
                Toast.makeText(this@RootConversationDetailsWithBlockageActivity, getString(R.string.unblock_failed_message), Toast.LENGTH_LONG).show()
                updateBlockButtons()
            }
        })
    }

}
