package com.welsanor.contacts.refactor.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.welsanor.contacts.R
import com.welsanor.contacts.refactor.edit.ContactEditorActivity
import kotlinx.coroutines.launch
import unnamed.Contact
import unnamed.ContactFieldLayout
import unnamed.ContactRepository
import unnamed.Logger
import unnamed.MessageBus

/**
 * Shows one contact: its fields by section (ContactFieldLayout), and a favorite switch. Started
 * with manager set, the contact can also be edited and deleted.
 */
class ContactViewActivity : AppCompatActivity() {
    private lateinit var contact: Contact
    private var manager = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contact = Gson().fromJson(intent.getStringExtra(EXTRA_CONTACT), Contact::class.java)
        manager = intent.getBooleanExtra(EXTRA_MANAGER, false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        show()
    }

    override fun onResume() {
        super.onResume()
        // The editor may have changed the stored contact.
        lifecycleScope.launch {
            ContactRepository.instance.find(this@ContactViewActivity, contact.id)?.let {
                contact = it
                show()
            }
        }
    }

    private fun show() {
        title = contact.getDisplayName(this)
        val details = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val padding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        details.setPadding(padding, padding, padding, padding)
        ContactFieldLayout.companion.sections.forEach { (category, fields) ->
            val values = fields.map { it to valueOf(it) }.filter { it.second.isNotEmpty() }
            if (values.isEmpty()) return@forEach
            details.addView(TextView(this).apply { text = ContactFieldLayout.companion.getCategoryTitle(context, category) })
            values.forEach { (field, value) ->
                details.addView(TextView(this).apply {
                    text = getString(R.string.contact_view_field, ContactFieldLayout.companion.getColumnTitle(context, field), value)
                    setTextIsSelectable(true)
                })
            }
        }
        setContentView(ScrollView(this).apply { addView(details) })
        invalidateOptionsMenu()
    }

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
        menu.add(0, MENU_FAVORITE, 0, if (contact.isFavorite) R.string.contact_view_unfavorite else R.string.contact_view_favorite)
        if (manager) {
            menu.add(0, MENU_EDIT, 1, R.string.contact_editor_edit_title)
            menu.add(0, MENU_DELETE, 2, R.string.contact_view_delete)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            MENU_EDIT -> ContactEditorActivity.start(this, contact)
            MENU_FAVORITE -> toggleFavorite()
            MENU_DELETE -> lifecycleScope.launch {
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

    private fun toggleFavorite() {
        val adding = !contact.isFavorite
        val app = applicationContext
        MessageBus.favoriteStarted(adding)
        lifecycleScope.launch {
            val message = try {
                ContactRepository.instance.setFavorite(app, contact, adding)
                app.getString(if (adding) R.string.favorite_added_message else R.string.favorite_removed_message)
            } catch (e: Exception) {
                Logger.log("Favorite not changed: %s", e)
                contact.updateFavorite(app, !adding)
                app.getString(R.string.favorite_failed_message)
            }
            MessageBus.favoriteFinished(message)
            invalidateOptionsMenu()
        }
    }

    companion object {
        private const val EXTRA_CONTACT = "com.welsanor.contacts.refactor.view.ContactViewActivity.CONTACT"
        private const val EXTRA_MANAGER = "com.welsanor.contacts.refactor.view.ContactViewActivity.MANAGER"
        private const val MENU_FAVORITE = 1
        private const val MENU_EDIT = 2
        private const val MENU_DELETE = 3

        /** The handle RootApplication.openContact opens a contact through: launcher.launch(...). */
        @JvmField
        val launcher = this

        /** Opens the contact as [start] does; the last flag, false at its one caller, changes nothing. */
        fun launch(context: Context, contact: Contact, manager: Boolean, @Suppress("UNUSED_PARAMETER") other: Boolean) =
            start(context, contact, manager)

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, contact: Contact, manager: Boolean = false) {
            val intent = Intent(context, ContactViewActivity::class.java)
                .putExtra(EXTRA_CONTACT, Gson().toJson(contact))
                .putExtra(EXTRA_MANAGER, manager)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
