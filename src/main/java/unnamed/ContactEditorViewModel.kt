/*
 * Holds the contact editor's state as LiveData and decides, on back or save, whether to close, ask
 * or store. initialize sets `original`. saveNewContact and saveContact compare against it and copy
 * its id, so initialize must run before either. saveContact first validates every field, setting
 * or clearing each error LiveData and expanding or scrolling to the failing area. Then, in a
 * coroutine, it checks that no other contact holds the phone number before saving through the
 * repository. The watchers clear errors as their fields change. One-shot signals (scroll, finish,
 * dialog) are wrapped in Event.
 */
package unnamed

import android.app.Application
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsanor.contacts.R
import kotlinx.coroutines.launch

/**
 * State of ContactEditorActivity: the contact being edited (mode 1, by id) or created (mode 0,
 * maybe with a number), the expanded sections, the field errors, and saving to ContactRepository.
 */
class ContactEditorViewModel(application: Application) : AndroidViewModel(application) {
    private val app = application
    private val repository = ContactRepository.instance
    /**
     * Until initialize replaces it, this is a fresh Contact(). Its id is copied onto every edited
     * contact, and its content is the baseline for deciding whether anything changed.
     */
    private var original = Contact()

    private val _titleResource = MutableLiveData<Int>()
    val titleResource: LiveData<Int> = _titleResource
    private val _contact = MutableLiveData<Contact>()
    val contact: LiveData<Contact> = _contact
    private val _nameSectionExpanded = MutableLiveData(false)
    val nameSectionExpanded: LiveData<Boolean> = _nameSectionExpanded
    private val _phoneSectionExpanded = MutableLiveData(false)
    val phoneSectionExpanded: LiveData<Boolean> = _phoneSectionExpanded
    private val _companySectionExpanded = MutableLiveData(false)
    val companySectionExpanded: LiveData<Boolean> = _companySectionExpanded
    private val _phoneNumberText = MutableLiveData<Event<String>>()
    val phoneNumberText: LiveData<Event<String>> = _phoneNumberText
    private val _toast = MutableLiveData<String>()
    val toast: LiveData<String> = _toast
    /**
     * The one name error covers first and last name together, which is why the first, last and
     * other name watchers all clear it.
     */
    val firstNameError = MutableLiveData<String?>()
    val phoneNumberError = MutableLiveData<String?>()
    /** The phone number is already another contact's. */
    val phoneNumberErrorAgain = MutableLiveData<String?>()
    val mobileNumberError = MutableLiveData<String?>()
    val otherNumberError = MutableLiveData<String?>()
    val countryCodeError = MutableLiveData<String?>()
    val smsNumberError = MutableLiveData<String?>()
    val faxNumberError = MutableLiveData<String?>()
    val emailError = MutableLiveData<String?>()
    private val _scrollToTop = MutableLiveData<Event<Boolean>>()
    val scrollToTop: LiveData<Event<Boolean>> = _scrollToTop
    private val _scrollToPronunciation = MutableLiveData<Event<Boolean>>()
    val scrollToPronunciation: LiveData<Event<Boolean>> = _scrollToPronunciation
    private val _scrollToAllNumbers = MutableLiveData<Event<Boolean>>()
    val scrollToAllNumbers: LiveData<Event<Boolean>> = _scrollToAllNumbers
    private val _finish = MutableLiveData<Event<Boolean>>()
    val finish: LiveData<Event<Boolean>> = _finish
    private val _showSaveDialog = MutableLiveData<Event<Contact>>()
    val showSaveDialog: LiveData<Event<Contact>> = _showSaveDialog
    private val _refreshing = MutableLiveData(false)
    val refreshing: LiveData<Boolean> = _refreshing

    /** Mode 1 edits the stored contact [contactId]; mode 0 starts a new one, with [contactNumber] if given. */
    fun initialize(mode: Int, contactId: String?, contactNumber: String?) {
        // Mode 1 without an id falls through to the new-contact branch.
        if (mode == 1 && contactId != null) {
            _titleResource.value = R.string.contact_editor_edit_title
            _refreshing.value = true
            viewModelScope.launch {
                // When find returns null, contact is never posted and original keeps its default.
                repository.find(app, contactId)?.let {
                    original = it
                    _contact.value = it
                }
                _refreshing.value = false
            }
        } else {
            _titleResource.value = R.string.contact_editor_new_title
            if (!contactNumber.isNullOrEmpty()) {
                // The prefilled number also goes into original, so it is part of the baseline that
                // saveNewContact compares against.
                original = Contact().apply { phoneNumber = contactNumber }
                _phoneNumberText.value = Event(contactNumber)
            }
        }
    }

    fun toggleNames() {
        // `!= true` treats an unset value as collapsed, so the first call expands.
        val expanded = _nameSectionExpanded.value != true
        _nameSectionExpanded.value = expanded
        // The scroll event fires only when expanding, never when collapsing.
        if (expanded) _scrollToPronunciation.value = Event(true)
    }

    fun togglePhone() {
        val expanded = _phoneSectionExpanded.value != true
        _phoneSectionExpanded.value = expanded
        if (expanded) _scrollToAllNumbers.value = Event(true)
    }

    fun toggleCompany() {
        _companySectionExpanded.value = _companySectionExpanded.value != true
    }

    /** "81" of a stored SMS number "+81 9012345678"; "" when it has no country code. */
    fun countryCodeFor(smsNumber: String): String =
        if (smsNumber.startsWith("+") && smsNumber.contains(' ')) smsNumber.substring(1, smsNumber.indexOf(' ')) else ""

    /** "9012345678" of a stored SMS number "+81 9012345678". */
    fun smsNumberFor(smsNumber: String): String =
        if (countryCodeFor(smsNumber).isEmpty()) smsNumber else smsNumber.substring(smsNumber.indexOf(' ') + 1)

    /** The stored form of an SMS number, the inverse of [countryCodeFor] and [smsNumberFor]. */
    fun combineSmsNumber(countryCode: String, number: String): String =
        if (number.isEmpty() || countryCode.isEmpty()) number else "+$countryCode $number"

    /** Back pressed: unchanged contacts just close, changed ones ask whether to save. */
    fun saveNewContact(edited: Contact) {
        // The id is copied before comparing, so the edited contact carries the same id as the
        // record it was loaded from, or original's id for a new one.
        edited.id = original.id
        // A blank edit closes without asking, even when original had content, because isBlank is
        // checked on its own.
        if (edited.isSameContent(original) || edited.isBlank) {
            _finish.value = Event(true)
        } else {
            // The event carries the edited contact to whoever answers the save dialog.
            _showSaveDialog.value = Event(edited)
        }
    }

    /** Checks the fields and, when they are valid, saves the contact and closes. */
    fun saveContact(edited: Contact) {
        edited.id = original.id
        // Validation runs before any coroutine, so for invalid input refreshing is never set and
        // nothing is looked up.
        if (!validate(edited)) return
        _refreshing.value = true
        viewModelScope.launch {
            try {
                val other = repository.dao(app).getContactByNumber(edited.phoneNumber)
                // A match with the same id is this contact itself. For example, editing contact 42
                // without changing its number finds 42, so there is no error. An empty number is
                // never treated as taken.
                if (edited.phoneNumber.isNotEmpty() && other != null && other.id != edited.id) {
                    phoneNumberErrorAgain.value = app.getString(R.string.contact_editor_number_taken)
                    _scrollToAllNumbers.value = Event(true)
                    // The editor stays open with the number section in view; finally still clears
                    // refreshing.
                    return@launch
                }
                repository.save(app, edited)
                _toast.value = app.getString(R.string.contact_editor_saved)
                _finish.value = Event(true)
            } catch (e: Exception) {
                Logger.log("Contact not saved: %s", e)
                _toast.value = app.getString(R.string.contact_editor_not_saved)
            } finally {
                _refreshing.value = false
            }
        }
    }

    /**
     * Every error LiveData is assigned on each call, null where the field is valid, so errors from
     * an earlier attempt disappear.
     */
    private fun validate(c: Contact): Boolean {
        val invalidNumber = app.getString(R.string.contact_editor_invalid_number)
        firstNameError.value =
            if (c.firstName.isBlank() && c.lastName.isBlank()) app.getString(R.string.contact_editor_name_required) else null
        phoneNumberError.value = if (isNumber(c.phoneNumber)) null else invalidNumber
        mobileNumberError.value = if (isNumber(c.mobileNumber)) null else invalidNumber
        otherNumberError.value = if (isNumber(c.otherNumber)) null else invalidNumber
        faxNumberError.value = if (isNumber(c.fax)) null else invalidNumber
        // "+81 9012345678" gives "81", which passes as 1 to 4 digits. "+12345 678" gives "12345"
        // and fails.
        val countryCode = countryCodeFor(c.smsNumber)
        countryCodeError.value = if (countryCode.isEmpty() || countryCode.matches(Regex("[0-9]{1,4}"))) null
            else app.getString(R.string.contact_editor_invalid_country_code)
        // Only the part after the country code is checked: "9012345678" of "+81 9012345678".
        // Without a country code, the whole string is checked.
        smsNumberError.value = if (isNumber(smsNumberFor(c.smsNumber))) null else invalidNumber
        emailError.value = if (c.email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(c.email).matches()) null
            else app.getString(R.string.contact_editor_invalid_email)
        val numberErrors = listOf(phoneNumberError, mobileNumberError, otherNumberError, faxNumberError, countryCodeError,
            smsNumberError).any { it.value != null }
        when {
            // A name error takes the scroll. Number errors expand and scroll to the numbers only
            // when the name is fine, and an email error never scrolls.
            firstNameError.value != null -> _scrollToTop.value = Event(true)
            numberErrors -> {
                _phoneSectionExpanded.value = true
                _scrollToAllNumbers.value = Event(true)
            }
        }
        return firstNameError.value == null && !numberErrors && emailError.value == null
    }

    /**
     * The * lets an empty string match, so empty number fields are valid. "+81 (90) 123-4567"
     * passes; "12a" fails.
     */
    private fun isNumber(text: String) = text.matches(Regex("[0-9+*#()\\- ]*"))

    /** A watcher that clears [errors] as soon as their field is edited. */
    private fun clearing(vararg errors: MutableLiveData<String?>) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Only errors that are set are written, so typing in a valid field emits nothing.
            errors.forEach { if (it.value != null) it.value = null }
        }
    }

    fun firstNameWatcher(): TextWatcher = clearing(firstNameError)
    fun lastNameWatcher(): TextWatcher = clearing(firstNameError)
    fun otherNameWatcher(): TextWatcher = clearing(firstNameError)
    /**
     * Editing the phone number also clears the "already taken" error, since the new number may be
     * free.
     */
    fun phoneNumberWatcher(): TextWatcher = clearing(phoneNumberError, phoneNumberErrorAgain)
    fun mobileNumberWatcher(): TextWatcher = clearing(mobileNumberError)
    fun otherNumberWatcher(): TextWatcher = clearing(otherNumberError)
    fun countryCodeWatcher(): TextWatcher = clearing(countryCodeError)
    fun smsNumberWatcher(): TextWatcher = clearing(smsNumberError)
    fun faxNumberWatcher(): TextWatcher = clearing(faxNumberError)
    fun emailWatcher(): TextWatcher = clearing(emailError)
}
