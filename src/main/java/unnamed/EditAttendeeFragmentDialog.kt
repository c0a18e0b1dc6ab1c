/*
 * Shows an attendee in a dialog fragment that either creates a new attendee, shows an existing one
 * read-only, or offers to remove it, and reports the outcome through AttendeeActionListener. The
 * companion's show replaces any dialog under the same tag and passes the mode, attendee and index
 * as arguments. onCreateDialog reads them, inflates and wires the views, and leaves filling the
 * fields to the dialog's show listener, which also takes over the OK button. Text edits, contact
 * picks and row toggles re-validate fields and reset attendeeProvider. On OK in CREATE mode the
 * provider copies the original attendee with the form's values and hands it to onAttendeeSaved,
 * while EDIT mode's neutral button leads to a confirmation that calls onAttendeeRemoved.
 */
package unnamed

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment

import com.welsanor.frsiplibrary.applications.FrsipApplication
import com.welsanor.virtualmeeting.R
import org.jetbrains.anko.alert

/**
 * Covers deprecated platform calls used below, such as startActivityForResult, onActivityResult
 * and ClipboardManager.setText.
 */
@Suppress("DEPRECATION")
class EditAttendeeFragmentDialog : BaseDialogFragment() {

    /**
     * Set in setupAttendee when the dialog is shown; attendeeProvider copies it, so fields the
     * form does not edit keep their values from the argument attendee.
     */
    private lateinit var originalAttendee: Attendee

    companion object {

        /**
         * Must match the check in onActivityResult, or a picked contact is passed to super instead
         * of filling the fields.
         */
        private const val REQUEST_CODE_CONTACTS = 2

        private const val DIALOG_TAG = "EditAttendeeFragmentDialog"
        private const val BUNDLE_KEY_EDIT_MODE = "bundle_key_edit_mode"
        private const val BUNDLE_KEY_ATTENDEE = "bundle_key_attendee"
        private const val BUNDLE_KEY_ATTENDEE_OLD_INDEX = "bundle_key_attendee_old_index"

        /**
         * The arguments bundle is what survives re-creation, so mode, attendee and index are
         * stored there rather than in fields.
         */
        fun newInstance(mode: EditMode, attendee: Attendee?, oldIndex: Int): EditAttendeeFragmentDialog {
            val fragment = EditAttendeeFragmentDialog()
            fragment.arguments = Bundle().apply {
                putString(BUNDLE_KEY_EDIT_MODE, mode.name)
                putParcelable(BUNDLE_KEY_ATTENDEE, attendee)
                putInt(BUNDLE_KEY_ATTENDEE_OLD_INDEX, oldIndex)
            }
            return fragment
        }

        /**
         * In one transaction it dismisses and removes any fragment already under DIALOG_TAG, so
         * only one such dialog exists, and adds the step to the back stack before
         * DialogFragment.show adds and commits it. The listener lives only in the field, not in
         * the arguments, so an instance rebuilt by the framework from its arguments starts with it
         * null, and the ?. calls on it then do nothing.
         */
        fun show(
            parent: Fragment,
            mode: EditMode,
            attendee: Attendee?,
            oldIndex: Int,
            listener: AttendeeActionListener
        ): EditAttendeeFragmentDialog {
            val fragmentManager = parent.childFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            val previousFragment = fragmentManager.findFragmentByTag(DIALOG_TAG)
            if (previousFragment != null) {
                (previousFragment as? BaseDialogFragment)?.dismiss()
                fragmentTransaction.remove(previousFragment)
            }
            fragmentTransaction.addToBackStack(DIALOG_TAG)

            val dialogFragment = newInstance(mode, attendee, oldIndex)
            dialogFragment.listener = listener
            dialogFragment.show(fragmentTransaction, DIALOG_TAG)

            return dialogFragment
        }
    }

    /**
     * Set by populateFields; it is null until the dialog has been shown, and
     * showRemoveConfirmation and the access code copy read it.
     */
    private var currentAttendee: Attendee? = null

    /**
     * Echoed back unchanged to both listener callbacks so the caller can find the entry; -1 when
     * the argument is missing.
     */
    private var oldIndex: Int = -1
    private var mode: EditMode = EditMode.VIEW

    /**
     * Name and phone are not validated here; only the name must be non-blank, and the listener
     * methods receive the final values.
     */
    var listener: AttendeeActionListener? = null

    private lateinit var nameEditText: AppCompatEditText
    private lateinit var phoneEditText: AppCompatEditText
    private lateinit var emailEditText: AppCompatEditText

    private lateinit var layoutContacts: FrameLayout
    private lateinit var layoutAutoDialOut: RelativeLayout
    private lateinit var layoutOrganizer: RelativeLayout
    private lateinit var switchAutoDialOut: SwitchCompat
    private lateinit var switchOrganizer: SwitchCompat

    private lateinit var textTitle: AppCompatTextView
    private lateinit var imageContacts: ImageView

    private lateinit var layoutAccessCode: RelativeLayout
    private lateinit var textViewAccessCode: AppCompatTextView

    // Builds the edited attendee from the original one and the current field values
    private val attendeeProvider = ResettableProvider<Attendee>({
        originalAttendee.copy(
            name = "${nameEditText.text}",
            email = "${emailEditText.text}",
            phone = "${phoneEditText.text}",
            autoDialOut = switchAutoDialOut.isChecked,
            role = if (switchOrganizer.isChecked) AttendeeRole.ORGANIZER else AttendeeRole.ATTENDEE
        )
    }, {})

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Back press and outside touches do not close the dialog; only its buttons or dismiss
        // calls do.
        isCancelable = false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log("EditAttendeeFragmentDialog, onViewCreated called");
    }

    /**
     * Runs from the show listener, after the views and buttons exist. A missing attendee argument
     * becomes an empty ATTENDEE so originalAttendee is always set. Replacing the positive button's
     * click listener here stops AlertDialog's automatic dismiss, so a failed validation keeps the
     * dialog open.
     */
    private fun setupAttendee(alertDialog: AlertDialog){
        var attendee: Attendee? = if (arguments != null) {
            arguments!!.getParcelable(BUNDLE_KEY_ATTENDEE)
        }else {
            null
        }
        if (attendee == null) {
            attendee = Attendee(
                name = null,
                role = AttendeeRole.ATTENDEE
            )
        }
        originalAttendee = attendee
        populateFields(attendee)
        getPositiveButton()?.setOnClickListener{ onSaveClick(alertDialog,it) }
    }

    /**
     * setText fires the TextWatchers, which validate with errors shown, so an empty name would be
     * flagged at once; clearing the errors afterwards hides those messages until the user edits.
     */
    private fun populateFields(attendee: Attendee?){
        currentAttendee = attendee
        nameEditText.setText(attendee?.name)
        phoneEditText.setText(attendee?.phone)
        emailEditText.setText(attendee?.email)
        nameEditText.error = null
        phoneEditText.error = null
        emailEditText.error = null
        // A null attendee or null flag leaves auto dial-out checked.
        switchAutoDialOut.isChecked = attendee?.autoDialOut ?: true
        // Checked for any role other than ATTENDEE, so a null attendee or null role also turns the
        // switch on.
        switchOrganizer.isChecked = attendee?.role != AttendeeRole.ATTENDEE
        // The access code row is only set up for existing attendees with a non-empty code; CREATE
        // mode never shows it from here.
        if (currentAttendee?.accessCode?.isNotEmpty() == true && mode != EditMode.CREATE){
            layoutAccessCode.visibility = View.VISIBLE
            layoutAccessCode.setOnClickListener { onCopyAccessCodeClick(it) }
            textViewAccessCode.setText(currentAttendee?.accessCode)
        }
    }

    /**
     * Each setText triggers the field's watcher, so contact values are validated and the provider
     * reset as if typed.
     */
    private fun fillFromContact(contact: ContactInfo){
        nameEditText.setText(contact.name)
        phoneEditText.setText(contact.phone)
        emailEditText.setText(contact.email)
    }

    private fun validateEmail(showError: Boolean): Boolean {
        val email = emailEditText.text?.toString()
        val isEmailValid = InputValidator.isValidEmail(email)
        if (isEmailValid) {
            emailEditText.error = null
        } else if (showError) {
            emailEditText.error = requireContext().getString(R.string.virtual_meeting_attendee_dialog_attendee_validate_error_email)
        }
        return isEmailValid
    }

    private fun validateName(showError: Boolean): Boolean {
        val name = nameEditText.text?.toString()
        // Blank counts as missing, so "   " is rejected just like an empty name.
        val isNameValid = !(name == null || name.isBlank())
        if (isNameValid) {
            nameEditText.error = null
        } else if (showError) {
            nameEditText.error = requireContext().getString(R.string.virtual_meeting_attendee_dialog_attendee_validate_error_name)
        }
        return isNameValid
    }

    private fun validatePhone(showError: Boolean): Boolean {
        val phone = phoneEditText.text?.toString()
        // Phone is optional: empty text passes and clears any earlier error before InputValidator
        // is consulted.
        if (phone == null || phone.isEmpty()) {
            phoneEditText.error = null
            return true
        }
        val isPhoneValid = InputValidator.isValidPhone(phone)
        if (isPhoneValid) {
            phoneEditText.error = null
        } else if (showError) {
            phoneEditText.error = requireContext().getString(R.string.virtual_meeting_attendee_dialog_attendee_validate_error_phone)
        }
        return isPhoneValid
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = arguments
        if (arguments != null) {
            // Mode falls back to the VIEW default only when there are no arguments at all.
            mode = EditMode.valueOf(arguments.getString(BUNDLE_KEY_EDIT_MODE, ""))
        }
        oldIndex = arguments?.getInt(BUNDLE_KEY_ATTENDEE_OLD_INDEX, -1) ?: -1

        val builder = AlertDialog.Builder(requireContext())
        val view = requireActivity().layoutInflater.inflate(R.layout.diag_frag_edit_attendee_dialog, null, false)

        nameEditText = view.findViewById(R.id.attendeeName)
        phoneEditText = view.findViewById(R.id.attendeePhone)
        emailEditText = view.findViewById(R.id.attendeeEmail)
        layoutContacts = view.findViewById(R.id.flContacts)
        layoutAutoDialOut = view.findViewById(R.id.rlAutoDialOut)
        layoutOrganizer = view.findViewById(R.id.rlOrganizer)
        switchAutoDialOut = view.findViewById(R.id.scAutoDialOut)
        switchOrganizer = view.findViewById(R.id.scOrganizer)
        textTitle = view.findViewById(R.id.tvTitle)
        imageContacts = view.findViewById(R.id.ivContacts)
        layoutAccessCode = view.findViewById(R.id.rlAccessCode)
        textViewAccessCode = view.findViewById(R.id.tvAccessCode)

        textTitle.text = view.context.getString(
            when (mode) {
                EditMode.CREATE -> R.string.virtual_meeting_attendee_dialog_title_create
                EditMode.EDIT -> R.string.virtual_meeting_attendee_role_attendee
                else -> R.string.virtual_meeting_attendee_role_attendee
            }
        )
        imageContacts.setColorFilter(ColorResolver.getColor(requireContext(), R.color.colorPrimary))

        // Each watcher validates only its own field, showing errors, then resets the provider.
        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                validateName(true)
                attendeeProvider.reset()
            }
        })

        phoneEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                validatePhone(true)
                attendeeProvider.reset()
            }
        })

        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                validateEmail(true)
                attendeeProvider.reset()
            }
        })

        layoutContacts.setOnClickListener { onContactsClick(it) }

        // Outside CREATE the text fields cannot take focus or long-press, making them read-only,
        // the contacts icon is hidden and the rows do not toggle the switches.
        if (mode != EditMode.CREATE) {
            imageContacts.visibility = View.GONE
            nameEditText.isFocusable = false
            nameEditText.isFocusableInTouchMode = false
            nameEditText.isLongClickable = false
            phoneEditText.isFocusable = false
            phoneEditText.isFocusableInTouchMode = false
            phoneEditText.isLongClickable = false
            emailEditText.isFocusable = false
            emailEditText.isFocusableInTouchMode = false
            emailEditText.isLongClickable = false
        } else {
            layoutAutoDialOut.setOnClickListener { onAutoDialOutRowClick(it) }
            layoutOrganizer.setOnClickListener { onOrganizerRowClick(it) }
        }

        builder.setView(view)
        // The null listener is replaced in setupAttendee.
        builder.setPositiveButton(R.string.virtual_meeting_attendee_dialog_ok, null)
        if (mode == EditMode.CREATE) {
            // The empty handler still closes the dialog through AlertDialog's own dismiss on
            // button click.
            builder.setNegativeButton(R.string.virtual_meeting_attendee_dialog_cancel) { dialog, which -> }
        }
        if (mode == EditMode.EDIT) {
            // Only EDIT mode can remove; VIEW offers just OK.
            builder.setNeutralButton(R.string.virtual_meeting_create_attendee_remove) { _, _ ->
                showRemoveConfirmation()
            }
        }
        val dialog = builder.create()
        dialog.setOnShowListener {
            setupAttendee(dialog)
        }
        return dialog
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_CONTACTS) {
            // Missing extras become empty strings, so the fields are cleared rather than set to
            // null.
            if (resultCode == IntentExtras.resultCodeContactSelected() && data != null) {
                val name = data.getStringExtra(IntentExtras.extraKeyName())
                val phone = data.getStringExtra(IntentExtras.extraKeyPhone())
                val email = data.getStringExtra(IntentExtras.extraKeyEmail())
                fillFromContact(ContactInfo(phone = phone ?: "", email = email ?: "", name = name ?: ""))
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Returns quietly if the dialog has not been populated yet. The confirmation is built on the
     * activity, and only its positive button calls the listener and dismisses this fragment.
     */
    private fun showRemoveConfirmation() {
        val attendee = currentAttendee ?: return
        requireActivity().alert(R.string.virtual_meeting_create_attendee_remove_dialog_message, R.string.virtual_meeting_create_attendee_remove_dialog_title) {
            positiveButton(android.R.string.yes) {
                listener?.onAttendeeRemoved(oldIndex, attendee)
                dismiss()
            }
            negativeButton(android.R.string.no) { }
        }.show()
    }

    private fun onContactsClick(view: View?) {
        val ctx = requireContext()
        // The application must be a FrsipApplication; it supplies the contact chooser activity
        // class.
        val activity = requireActivity().application as FrsipApplication
        val chooseContactActivity = activity.getContactChooserActivityClass()
        val intent = Intent(ctx, chooseContactActivity)
        intent.putExtra(IntentExtras.extraKeyTitle(), "Choose attendee")
        startActivityForResult(intent, REQUEST_CODE_CONTACTS)
    }

    private fun onAutoDialOutRowClick(view: View){
        switchAutoDialOut.isChecked = !switchAutoDialOut.isChecked
        attendeeProvider.reset()
    }

    private fun onOrganizerRowClick(view: View){
        switchOrganizer.isChecked = !switchOrganizer.isChecked
        attendeeProvider.reset()
    }

    /**
     * VIEW and EDIT have nothing to save, so OK only closes the dialog. In CREATE an invalid form
     * keeps the dialog open with its errors shown, and a null provider result is logged without
     * calling the listener.
     */
    private fun onSaveClick(alertDialog: AlertDialog, view: View?) {
        if (mode == EditMode.VIEW || mode == EditMode.EDIT){
            alertDialog.dismiss()
            return
        }
        if (!validateAll(true)) { return }
        val attendee: Attendee = attendeeProvider.get() ?: return Logger.error("generated attendee is null")
        listener?.onAttendeeSaved(oldIndex, attendee)
        alertDialog.dismiss()
    }

    private fun onCopyAccessCodeClick(view: View){
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setText(currentAttendee?.accessCode)
        Toast.makeText(requireContext(), "Copied access code to clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * Uses the non-short-circuit and so all three checks run and each field shows its own error;
     * with a blank name and bad phone both get messages.
     */
    private fun validateAll(showError: Boolean): Boolean {
        val isNameValid = validateName(showError)
        val isPhoneValid = validatePhone(showError)
        val isEmailValid = validateEmail(showError)
        return isNameValid and isPhoneValid and isEmailValid
    }

    interface AttendeeActionListener {

        /**
         * oldIndex is the value given to show, unchanged.
         */
        fun onAttendeeSaved(oldIndex: Int, attendee: Attendee)

        /**
         * Has an empty default, so listeners that never remove need not implement it.
         */
        fun onAttendeeRemoved(oldIndex: Int, attendee: Attendee) {}
    }

    private fun getAlertDialog(): AlertDialog? {
        return dialog as? AlertDialog
    }

    /**
     * Null if the dialog is not an AlertDialog or has no positive button, in which case
     * setupAttendee attaches nothing and OK just closes the dialog.
     */
    private fun getPositiveButton(): Button? {
        return getAlertDialog()?.getButton(DialogInterface.BUTTON_POSITIVE)
    }
}
