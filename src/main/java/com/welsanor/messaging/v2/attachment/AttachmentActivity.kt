/*
 * Sets up the attachments screen from its intent. It colours the toolbar and status bar, titles
 * them with the group or the user, then shows either a three-column grid or the page fragment,
 * depending on the position extra. The grid is rebuilt from the view model's attachments each time
 * they change, and a tap there sets the current index before the pages open. The first index comes
 * from the position extra or, failing that, from where the given message sits in the list.
 */
package com.welsanor.messaging.v2.attachment

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsanor.messaging.R
import unnamed.AttachmentClickListener
import unnamed.AttachmentFragment
import unnamed.AttachmentListAdapter
import unnamed.AttachmentViewModel
import unnamed.DeviceUtils
import unnamed.ConversationDetails
import unnamed.ImageLoader
import unnamed.MessageDetails

/**
 * The files of a conversation ("extra_conversation_detail"): with "extra_position" -2 as a list
 * whose rows open the pages, else as pages, one file each, starting at "extra_position" or at the
 * message "extra_messages". The toolbar and status bar take the colours "extra_theme_color" and
 * "extra_status_color".
 */
class AttachmentActivity : AppCompatActivity() {
    private val viewModel by viewModels<AttachmentViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attachment)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The extra holds a colour resource id, not a colour, so it goes through
        // ContextCompat.getColor.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, intent.getIntExtra("extra_theme_color", R.color.colorPrimary)))
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        DeviceUtils.setStatusBarColor(this, intent.getIntExtra("extra_status_color", R.color.colorPrimaryDark))
        val conversation = intent.getSerializableExtra("extra_conversation_detail") as? ConversationDetails
        // Without a conversation there is nothing to load; the return keeps the rest of onCreate
        // from running after finish().
        if (conversation == null) {
            finish()
            return
        }
        viewModel.setConversation(conversation)
        supportActionBar?.title = if (conversation.conversation?.isGroup == true) conversation.group?.displayName(this)
        else conversation.user?.resolveDisplayName(this)
        val position = intent.getIntExtra("extra_position", -1)
        val first = intent.getSerializableExtra("extra_messages") as? MessageDetails
        val list = findViewById<RecyclerView>(R.id.rv_attachments)
        list.layoutManager = GridLayoutManager(this, 3)
        list.visibility = if (position == -2) View.VISIBLE else View.GONE
        // Registered before the pages' observer, so the first index is set when they are built.
        viewModel.attachments.observe(this, Observer { attachments ->
            if (viewModel.currentIndex.value == null && position != -2) {
                // Set only while the index is still null, so later updates keep the page the user
                // is on. Example: position 4 gives index 4; position -1 looks up the message
                // instead, giving -1 if no attachment belongs to it.
                viewModel.setCurrentIndex(if (position >= 0) position else attachments.indexOfFirst { it.message.id == first?.message?.id })
            }
            list.adapter = AttachmentListAdapter(this, ImageLoader(), attachments).apply {
                setClickListener(object : AttachmentClickListener {
                    override fun onClick(view: View, position: Int) {
                        viewModel.setCurrentIndex(position)
                        showPages(true)
                    }
                })
            }
        })
        // After recreation the fragment manager restores the page fragment itself, so it is added
        // only on a fresh start.
        if (savedInstanceState == null && position != -2) showPages(false)
    }

    private fun showPages(fromList: Boolean) {
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.flFragmentContainer, AttachmentFragment())
        // Only pages opened from the grid go on the back stack, so Back returns to the grid; pages
        // opened directly are left by Back along with the screen.
        if (fromList) transaction.addToBackStack(null)
        transaction.commit()
    }
}
