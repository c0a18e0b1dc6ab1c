package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.material.tabs.TabLayout
import com.welsanor.contacts.R
import com.welsanor.messaging.application.MessagingApplication
import org.linphone.RootMainActivity
import kotlinx.coroutines.launch

/**
 * The contacts tab (ContactsFragment): its list tabs, the search field with its exact-match row
 * and field filters. Each tab gets a fresh ContactListFragment2, set up through [listActions].
 */
class ContactsViewModel(application: Application) : AndroidViewModel(application) {
    private val app = application
    private var source = ContactListViewModel.Source.ALL
    private var text = ""
    private var exact = false
    private var filtersShown = false
    private val columns = LinkedHashSet<ContactFieldLayout.ContactField>()
    private var foundContact: Contact? = null

    private val tabs = MutableLiveData<ArrayList<TabLayout.Tab>>()
    private val listActions = MutableLiveData<Event<(ContactListViewModel) -> Unit>>()
    private val searchText = MutableLiveData<SearchText>()
    private val searchCleared = MutableLiveData<Boolean>()
    private val clearVisibility = MutableLiveData(View.GONE)
    private val fabVisibility = MutableLiveData(View.VISIBLE)
    private val filterSections = MutableLiveData<Event<Map<ContactFieldLayout.FieldCategory, List<ContactFieldLayout.ContactField>>>>()
    private val filterUnavailable = MutableLiveData<Event<Boolean>>()
    private val exactMatchVisibility = MutableLiveData(View.GONE)
    private val exactMatchChanged = MutableLiveData<Int>()
    private val found = MutableLiveData<Event<Contact>>()
    private val notFound = MutableLiveData<Event<Boolean>>()
    private val openFound = MutableLiveData<Event<Contact>>()

    /** The tabs to add. */
    fun tabs(): LiveData<ArrayList<TabLayout.Tab>> = tabs
    /** Set-up of the new list of the selected tab. */
    fun listActions(): LiveData<Event<(ContactListViewModel) -> Unit>> = listActions
    fun searchText(): LiveData<SearchText> = searchText
    fun searchCleared(): LiveData<Boolean> = searchCleared
    /** Visibility of the clear button. */
    fun clearVisibility(): LiveData<Int> = clearVisibility
    /** Visibility of the add button. */
    fun fabVisibility(): LiveData<Int> = fabVisibility
    /** The field filters to offer, by section (none: hidden). */
    fun filterSections(): LiveData<Event<Map<ContactFieldLayout.FieldCategory, List<ContactFieldLayout.ContactField>>>> = filterSections
    /** The selected list cannot be filtered by field. */
    fun filterUnavailable(): LiveData<Event<Boolean>> = filterUnavailable
    /** Visibility of the exact-match switch. */
    fun exactMatchVisibility(): LiveData<Int> = exactMatchVisibility
    /** Exact match on (VISIBLE, with its result row) or off (GONE). */
    fun exactMatchChanged(): LiveData<Int> = exactMatchChanged
    /** The contact matching the search exactly. */
    fun found(): LiveData<Event<Contact>> = found
    fun notFound(): LiveData<Event<Boolean>> = notFound
    /** The exact match to open. */
    fun openFound(): LiveData<Event<Contact>> = openFound

    /**
     * Creates the tabs: the app's contacts, favorites, the phone's contacts unless hidden, and on the
     * main screen the corporate directory where the app supports it.
     */
    fun createTabs(tabLayout: TabLayout) {
        val list = arrayListOf(
            tabLayout.newTab().setText(R.string.frsip_contacts).setTag(ContactListViewModel.Source.ALL),
            tabLayout.newTab().setText(R.string.contacts_tab_favorites).setTag(ContactListViewModel.Source.FAVORITES))
        if (!PermissionUtils.isPhoneContactsTabHidden(app)) {
            list += tabLayout.newTab().setText(R.string.phone_contacts).setTag(ContactListViewModel.Source.PHONE)
        }
        // the main screen only (not the chooser): the tab opens its CONTACTS_CORP screen
        if (tabLayout.context is RootMainActivity && (app as MessagingApplication).contactSupportStatus["corporate-contacts-support"] == true) {
            list += tabLayout.newTab().setText(R.string.corporate).setTag(CORPORATE_TAB)
        }
        tabs.value = list
    }

    /** A tab was selected: the keyboard goes, and a new list shows the tab's contacts (the corporate tab: its screen). */
    fun onTabSelected(activity: Activity, tab: TabLayout.Tab) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
        if (tab.tag == CORPORATE_TAB) {
            (activity as RootMainActivity).showScreen(Screen.CONTACTS_CORP, null)
            return
        }
        source = tab.tag as? ContactListViewModel.Source ?: ContactListViewModel.Source.ALL
        val selected = source
        listActions.value = Event { it.source = selected }
        fabVisibility.value = if (source == ContactListViewModel.Source.PHONE) View.GONE else View.VISIBLE
        updateExactMatch()
        if (filtersShown) showFilters()
    }

    /** Empties the search field. */
    fun clearSearch(editText: EditText) = editText.setText("")

    /** Follows the search field's text. */
    fun watchSearchField(editText: EditText) = editText.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            text = s?.toString()?.trim() ?: ""
            clearVisibility.value = if (text.isEmpty()) View.GONE else View.VISIBLE
            if (text.isEmpty()) searchCleared.value = true else searchText.value = SearchText(text, exact, columns.toSet())
            updateExactMatch()
        }
    })

    /** The list was reset: the search starts over. */
    fun resetSearch(editText: EditText) {
        exact = false
        exactMatchChanged.value = View.GONE
        editText.setText("")
    }

    fun setExactMatch(exactMatch: Boolean) {
        exact = exactMatch
        exactMatchChanged.value = if (exact) View.VISIBLE else View.GONE
        if (text.isNotEmpty()) searchText.value = SearchText(text, exact, columns.toSet())
        updateExactMatch()
    }

    /** The exact-match row was tapped. */
    fun openExactMatch() {
        foundContact?.let { openFound.value = Event(it) }
    }

    /** Shows or hides the field filters. */
    fun toggleFilters() {
        filtersShown = !filtersShown
        if (filtersShown) showFilters() else filterSections.value = Event(emptyMap())
    }

    private fun showFilters() {
        if (source == ContactListViewModel.Source.PHONE) filterUnavailable.value = Event(true)
        else filterSections.value = Event(ContactFieldLayout.companion.sections)
    }

    /** Searches [column] too. */
    fun addColumn(column: ContactFieldLayout.ContactField) {
        columns += column
        if (text.isNotEmpty()) searchText.value = SearchText(text, exact, columns.toSet())
    }

    /** No longer searches [column]. */
    fun removeColumn(column: ContactFieldLayout.ContactField) {
        columns -= column
        if (text.isNotEmpty()) searchText.value = SearchText(text, exact, columns.toSet())
    }

    fun loadAvatar(view: ImageView, imUser: String, rounded: Boolean, placeholder: Int) =
        AvatarLoader.loadDefault(app, view, imUser, placeholder, rounded)

    /** The exact-match switch shows while searching the app's contacts; with it on, the match is looked up. */
    private fun updateExactMatch() {
        val searchable = text.isNotEmpty() && source != ContactListViewModel.Source.PHONE
        exactMatchVisibility.value = if (searchable) View.VISIBLE else View.GONE
        foundContact = null
        if (!searchable || !exact) return
        val wanted = text
        viewModelScope.launch {
            val contact = try {
                ContactRepository.instance.dao(app).getContactByNumber(wanted)
                    ?: ContactRepository.instance.getAll(app).firstOrNull { it.getDisplayName(app).equals(wanted, true) }
            } catch (e: Exception) {
                Logger.log("Exact match not looked up: %s", e)
                null
            }
            if (wanted != text || !exact || source == ContactListViewModel.Source.PHONE) return@launch
            foundContact = contact
            if (contact != null) found.value = Event(contact) else notFound.value = Event(true)
        }
    }

    companion object {
        /** The tag of the corporate directory's tab. */
        private const val CORPORATE_TAB = "corporate"
    }
}
