/*
 * Decodes the contact that start() put in the intent as JSON, wires the tap handlers once in
 * onCreate, and lets show() fill every view from the current contact. show() runs at creation and
 * again whenever onResume gets a stored copy back from ContactRepository, so the screen follows
 * changes made in the editor. Number rows come from the NUMBERS table and the remaining fields
 * from ContactFieldLayout sections, and valueOf reads both. Deletion and the favorite switch run
 * as coroutines on lifecycleScope, and the favorite change reports its start and end through
 * MessageBus.
 */
package com.welsanor.contacts.refactor.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.welsanor.contacts.R
import com.welsanor.contacts.refactor.edit.ContactEditorActivity
import com.welsanor.messaging.application.MessagingApplication
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CallMaker
import unnamed.Contact
import unnamed.ContactFieldLayout
import unnamed.ContactRepository
import unnamed.Logger
import unnamed.MessageBus
import unnamed.PermissionChecker

/**
 * Shows one contact: its numbers, each dialed by a tap (its video icon: a video call), the call and
 * quick message actions, its other fields by section (ContactFieldLayout), and a favorite switch.
 * fabEdit opens the editor and the menu deletes, where PermissionChecker allows it.
 */
class ContactViewActivity : AppCompatActivity() {
    /**
     * The contact on screen. The click lambdas read this property when tapped, not when created,
     * so once onResume replaces it they act on the latest copy.
     */
    private lateinit var contact: Contact

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the listeners and show() read contact. start() writes the JSON under the
        // same EXTRA_CONTACT key.
        contact = Gson().fromJson(intent.getStringExtra(EXTRA_CONTACT), Contact::class.java)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.activity_contact_view)
        // Each NumberRow gets two handlers: a tap on the row dials that field's value, and a tap
        // on its video icon starts a video call to it.
        NUMBERS.forEach { (row, video, field) ->
            findViewById<View>(row).setOnClickListener {
                CallMaker.starter.dialOrPrompt(this, valueOf(field), contact.getDisplayName(this))
            }
            findViewById<View>(video).setOnClickListener {
                CallMaker.starter.dialWithVideo(this, valueOf(field), contact.getDisplayName(this))
            }
        }
        findViewById<View>(R.id.layoutCall).setOnClickListener {
            CallMaker.starter.dialOrPrompt(this, contact.primaryNumber, contact.getDisplayName(this))
        }
        findViewById<View>(R.id.layoutQuickMessage).setOnClickListener {
            (application as MessagingApplication).openChat(this, contact.imUser)
        }
        findViewById<View>(R.id.fabEdit).setOnClickListener { ContactEditorActivity.start(this, contact) }
        // Checked once at creation, so the edit button stays as PermissionChecker decided when the
        // screen opened.
        findViewById<View>(R.id.fabEdit).visibility = if (PermissionChecker.canEdit(this)) View.VISIBLE else View.GONE
        show()
    }

    override fun onResume() {
        super.onResume()
        // The editor may have changed the stored contact.
        lifecycleScope.launch {
            // A null result leaves the current contact and views as they were; only a found
            // contact replaces them and redraws.
            ContactRepository.instance.find(this@ContactViewActivity, contact.id)?.let {
                contact = it
                show()
            }
        }
    }

    /**
     * Can run any number of times. Rows are shown or hidden and texts reset, and the detail area
     * is emptied before refilling, so repeated calls from onResume never duplicate lines.
     */
    private fun show() {
        title = contact.getDisplayName(this)
        findViewById<TextView>(R.id.textViewFullName).text = contact.getDisplayName(this)
        NUMBERS.forEach { (row, _, field, text) ->
            findViewById<View>(row).visibility = if (valueOf(field).isEmpty()) View.GONE else View.VISIBLE
            findViewById<TextView>(text).text = getString(R.string.contact_view_field,
                ContactFieldLayout.companion.getColumnTitle(this, field), valueOf(field))
        }
        // The call action is hidden when the primary number is empty, e.g. "" gives GONE.
        findViewById<View>(R.id.layoutCall).visibility = if (contact.primaryNumber.isEmpty()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.layoutQuickMessage).visibility = if (contact.hasImUser()) View.VISIBLE else View.GONE
        val details = findViewById<LinearLayout>(R.id.layoutContactDetails)
        details.removeAllViews()
        // Fields already shown as NUMBERS rows are skipped here, and empty values are dropped. A
        // section left with no value gets no title at all. For example, firstName "Ana" with an
        // empty lastName gives the section title and one line, "Ana".
        ContactFieldLayout.companion.sections.forEach { (category, fields) ->
            val values = fields.filter { field -> NUMBERS.none { it.field == field } }
                .map { it to valueOf(it) }.filter { it.second.isNotEmpty() }
            if (values.isEmpty()) return@forEach
            details.addView(TextView(this).apply { text = ContactFieldLayout.companion.getCategoryTitle(context, category) })
            values.forEach { (field, value) ->
                details.addView(TextView(this).apply {
                    text = getString(R.string.contact_view_field, ContactFieldLayout.companion.getColumnTitle(context, field), value)
                    setTextIsSelectable(true)
                })
            }
        }
        // Rebuilds the menu so the favorite title matches contact.isFavorite after a reload.
        invalidateOptionsMenu()
    }

    /**
     * Maps a field to its contact property. Fields not listed give "", and the trailing ?: ""
     * turns a null property into "", so callers can test isEmpty without null checks.
     */
    private fun valueOf(field: ContactFieldLayout.ContactField): String = when (field) {
        ContactFieldLayout.ContactField.firstName -> contact.firstName
        ContactFieldLayout.ContactField.lastName -> contact.lastName
        ContactFieldLayout.ContactField.firstNamePronunciation -> contact.firstNamePronunciation
        ContactFieldLayout.ContactField.lastNamePronunciation -> contact.lastNamePronunciation
        ContactFieldLayout.ContactField.otherName -> contact.otherName
        ContactFieldLayout.ContactField.nameTitle -> contact.nameTitle
        ContactFieldLayout.ContactField.phoneNumber -> contact.phoneNumber
        ContactFieldLayout.ContactField.mobileNumber -> contact.mobileNumber
        ContactFieldLayout.ContactField.email -> contact.email
        ContactFieldLayout.ContactField.smsNumber -> contact.smsNumber
        ContactFieldLayout.ContactField.otherNumber -> contact.otherNumber
        ContactFieldLayout.ContactField.fax -> contact.fax
        ContactFieldLayout.ContactField.location -> contact.location
        ContactFieldLayout.ContactField.company -> contact.company
        ContactFieldLayout.ContactField.department -> contact.department
        ContactFieldLayout.ContactField.jobTitle -> contact.jobTitle
        else -> ""
    } ?: ""

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_contact_view, menu)
        // The title names the action to take: unfavorite when the contact is already a favorite.
        menu.findItem(R.id.menuFavorite).setTitle(if (contact.isFavorite) R.string.contact_view_unfavorite else R.string.contact_view_favorite)
        menu.findItem(R.id.menuDelete).isVisible = PermissionChecker.canDelete(this)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.menuFavorite -> toggleFavorite()
            // The screen closes only after the repository delete returns. On an exception it logs,
            // shows a toast and stays open.
            R.id.menuDelete -> lifecycleScope.launch {
                try {
                    ContactRepository.instance.delete(this@ContactViewActivity, contact)
                    finish()
                } catch (e: Exception) {
                    Logger.log("Contact not deleted: %s", e)
                    Toast.makeText(this@ContactViewActivity, R.string.contact_view_not_deleted, Toast.LENGTH_LONG).show()
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * adding is the opposite of the current state. The success text is resolved up front from
     * applicationContext so that it stays usable if the activity goes away.
     */
    private fun toggleFavorite() {
        val adding = !contact.isFavorite
        val app = applicationContext
        val done = app.getString(if (adding) R.string.favorite_added_message else R.string.favorite_removed_message)
        // Reported before the coroutine starts. Every path below then reports favoriteFinished, so
        // each start has one end.
        MessageBus.favoriteStarted(adding)
        lifecycleScope.launch {
            val message = try {
                // Leaving the screen does not stop the change: the list reports its end.
                withContext(NonCancellable) { ContactRepository.instance.setFavorite(app, contact, adding) }
                done
            } catch (e: CancellationException) {
                MessageBus.favoriteFinished(done)
                throw e
            } catch (e: Exception) {
                Logger.log("Favorite not changed: %s", e)
                // Passes the state from before the toggle (!adding) to contact.updateFavorite, and
                // the failure text replaces the success message.
                contact.updateFavorite(app, !adding)
                app.getString(R.string.favorite_failed_message)
            }
            MessageBus.favoriteFinished(message)
            invalidateOptionsMenu()
        }
    }

    companion object {
        /**
         * Key of the JSON extra: start() writes it and onCreate reads it.
         */
        private const val EXTRA_CONTACT = "com.welsanor.contacts.refactor.view.ContactViewActivity.CONTACT"
        /** The dialable numbers: row, video icon, field, text. */
        private val NUMBERS = listOf(
            NumberRow(R.id.layoutPhoneNumber, R.id.imageViewPhoneVideo, ContactFieldLayout.ContactField.phoneNumber, R.id.textViewPhoneNumber),
            NumberRow(R.id.layoutMobileNumber, R.id.imageViewMobileVideo, ContactFieldLayout.ContactField.mobileNumber, R.id.textViewMobileNumber),
            NumberRow(R.id.layoutOtherNumber, R.id.imageViewOtherVideo, ContactFieldLayout.ContactField.otherNumber, R.id.textViewOtherNumber),
            NumberRow(R.id.layoutSmsNumber, R.id.imageViewSmsVideo, ContactFieldLayout.ContactField.smsNumber, R.id.textViewSmsNumber))

        /**
         * The order row, video, field, text is the order the destructuring lambdas in onCreate and
         * show() rely on.
         */
        private data class NumberRow(val row: Int, val video: Int, val field: ContactFieldLayout.ContactField, val text: Int)

        /** The handle RootApplication.openContact opens a contact through: launcher.launch(...). */
        @JvmField
        val launcher = this

        /** Opens the contact as [start] does; the last flag, false at its one caller, changes nothing. */
        fun launch(context: Context, contact: Contact, manager: Boolean, @Suppress("UNUSED_PARAMETER") other: Boolean) =
            start(context, contact, manager)

        /** manager: opened for managing (the exact match, the user's own entry); PermissionChecker alone decides edit and delete. */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, contact: Contact, manager: Boolean = false) {
            val intent = Intent(context, ContactViewActivity::class.java)
                .putExtra(EXTRA_CONTACT, Gson().toJson(contact))
            // Starting an activity from a non-Activity context, such as the application or a
            // service, requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
