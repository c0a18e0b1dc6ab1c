package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel

/**
 * The contact chooser's selection: while a chooser shows (this view model lives), a contact tapped
 * in the contacts list is chosen ([offer]) and goes to the listener instead of being opened.
 */
class ContactChooserViewModel : ViewModel() {
    private var listener: ContactSelectionListener? = null

    fun setContactSelectionListener(listener: ContactSelectionListener) {
        this.listener = listener
        active = this
    }

    override fun onCleared() {
        if (active === this) active = null
    }

    companion object {
        private var active: ContactChooserViewModel? = null

        /** Hands [contact] to the showing chooser; false when there is none. */
        fun offer(context: Context, contact: Contact): Boolean {
            val listener = active?.listener ?: return false
            listener.onContactSelected(contact.imUser, contact.getDisplayName(context), contact.primaryNumber, contact.email)
            return true
        }
    }
}
