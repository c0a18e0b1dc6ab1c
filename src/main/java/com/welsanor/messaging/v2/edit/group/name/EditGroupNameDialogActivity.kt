/*
 * Lets the user rename a group. The screen reads the group from the intent and pre-fills the
 * field. On save, the typed name is checked first. A new name then goes out on the IO dispatcher
 * as a groupchat stanza carrying a title extension. Only if sending throws nothing does the local
 * group record take the name. The result decides whether the screen closes or shows an error
 * toast.
 */
package com.welsanor.messaging.v2.edit.group.name

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.welsanor.messaging.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jivesoftware.smack.packet.Message
import unnamed.AppServices
import unnamed.ConversationDetails
import unnamed.GroupJoiner
import unnamed.JidUtils
import unnamed.Logger
import unnamed.MessageRepository
import unnamed.TitleExtension
import unnamed.XmppManager

/**
 * Renames a group (extras "conversation_detail" and "group_name", the name shown now): the new
 * name is kept here and sent to the room, where each member's app takes it from the title.
 */
class EditGroupNameDialogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_group_name)
        // Null when the extra is missing or is not a ConversationDetails; saving then only closes
        // the screen (see the check before sending).
        val group = (intent.getSerializableExtra("conversation_detail") as? ConversationDetails)?.group
        val nameField = findViewById<EditText>(R.id.etNewGroupName)
        // The "group_name" extra takes precedence; the group's stored name is used only when that
        // extra is absent.
        nameField.setText(intent.getStringExtra("group_name") ?: group?.name)
        findViewById<Button>(R.id.btnCancelGroupName).setOnClickListener { finish() }
        findViewById<Button>(R.id.btnSaveGroupName).setOnClickListener {
            // Trimmed before every check, so "  Team " is compared and sent as "Team", and a name
            // of only spaces counts as empty.
            val name = nameField.text.toString().trim()
            when {
                name.isEmpty() -> Toast.makeText(this, R.string.please_enter_group_name, Toast.LENGTH_SHORT).show()
                // An unchanged name sends nothing: with group.name "Team" and the field "Team "
                // the trimmed text matches and the screen just closes.
                group == null || name == group.name -> finish()
                else -> lifecycleScope.launch {
                    // Sending and the database update run off the main thread; only the Boolean
                    // comes back to the main thread to finish or toast.
                    val sent = withContext(Dispatchers.IO) {
                        val repository = MessageRepository.getInstance(this@EditGroupNameDialogActivity)
                        // Addressed to the room JID built from the group's room, typed groupchat
                        // so the room delivers it to its members.
                        val title = Message(JidUtils.toRoomJid(GroupJoiner.roomJid(this@EditGroupNameDialogActivity, group)), Message.Type.groupchat)
                        title.addExtension(TitleExtension(mapOf("title" to name)))
                        // The stanza gets its id from nextStanzaId before it is handed to the
                        // connection.
                        title.stanzaId = AppServices.get().nextStanzaId(this@EditGroupNameDialogActivity)
                        try {
                            XmppManager.getInstance(this@EditGroupNameDialogActivity).sendStanza(title, null)
                        } catch (e: Exception) {
                            Logger.warn("New name of %s not sent: %s", group.id, e)
                            // Any exception from sending ends the block with false, so the stored
                            // group keeps its old name and the dialog stays open for another try.
                            return@withContext false
                        }
                        // The group is reloaded by id and server name before it is updated; if no
                        // stored group is found, nothing is written but the send still counts as a
                        // success.
                        repository.getGroup(group.id, group.serverName)?.let { repository.updateGroup(it.apply { this.name = name }) }
                        true
                    }
                    // On failure the typed name stays in the field, so the user can press save
                    // again.
                    if (sent) finish()
                    else Toast.makeText(this@EditGroupNameDialogActivity, "Group name could not be changed", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
