package unnamed

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.welsanor.contacts.R
import kotlinx.coroutines.launch

/**
 * Edits a contact of the user's phonebook (argument [ARG_CONTACT_ID]; none for a new contact):
 * names, numbers and email. [saveContact] stores it on the backend and in the phonebook,
 * [discardChanges] leaves it as it was; both close the editor.
 */
abstract class FrsipContactEditFragment : Fragment() {
    private var contact = Contact()
    private val fields = LinkedHashMap<Int, EditText>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val form = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        listOf(R.string.contact_view_first_name to InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
            R.string.contact_view_last_name to InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
            R.string.contact_view_phone_number to InputType.TYPE_CLASS_PHONE,
            R.string.contact_view_mobile_number to InputType.TYPE_CLASS_PHONE,
            R.string.contact_view_email to InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS).forEach { (label, type) ->
            val field = EditText(requireContext()).apply {
                hint = getString(label)
                inputType = if (type == InputType.TYPE_CLASS_PHONE) type else InputType.TYPE_CLASS_TEXT or type
            }
            fields[label] = field
            form.addView(field)
        }
        return form
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val id = arguments?.getString(ARG_CONTACT_ID) ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            contact = ContactRepository.instance.find(requireContext(), id) ?: return@launch
            fields[R.string.contact_view_first_name]?.setText(contact.firstName)
            fields[R.string.contact_view_last_name]?.setText(contact.lastName)
            fields[R.string.contact_view_phone_number]?.setText(contact.phoneNumber)
            fields[R.string.contact_view_mobile_number]?.setText(contact.mobileNumber)
            fields[R.string.contact_view_email]?.setText(contact.email)
        }
    }

    private fun text(label: Int) = fields[label]?.text?.toString()?.trim() ?: ""

    fun saveContact() {
        contact.firstName = text(R.string.contact_view_first_name)
        contact.lastName = text(R.string.contact_view_last_name)
        contact.phoneNumber = text(R.string.contact_view_phone_number)
        contact.mobileNumber = text(R.string.contact_view_mobile_number)
        contact.email = text(R.string.contact_view_email)
        val context = requireContext().applicationContext
        lifecycleScope.launch {
            try {
                ContactRepository.instance.save(context, contact)
                Toast.makeText(context, R.string.contact_editor_saved, Toast.LENGTH_SHORT).show()
                close()
            } catch (e: Exception) {
                Logger.log("Contact not saved: %s", e)
                Toast.makeText(context, R.string.contact_editor_not_saved, Toast.LENGTH_LONG).show()
            }
        }
    }

    fun discardChanges() = close()

    /** Leaves the editor: its own screen closes, in another screen it is popped. */
    private fun close() {
        val host = activity ?: return
        if (host is com.welsanor.chat.activities.RootRemoteContactEditorActivity) host.finish()
        else parentFragmentManager.popBackStack()
    }

    companion object {
        const val ARG_CONTACT_ID = "contact_id"
    }
}
