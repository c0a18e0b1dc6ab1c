/*
 * Loads corporate contacts from CorporateContactSearch one page at a time and shows them in the
 * picker fragment. Results from each page are appended to the contacts list, and the adapter is
 * rebuilt from the whole list. State is shared between calls: the query, page index, loading flag,
 * hasMore and a generation counter. onSearchQueryChanged resets that state and bumps the
 * generation, so callbacks from an earlier query are dropped. loadNextPage only advances the page
 * while nothing is loading and the last result reported more rows.
 */
package unnamed

import android.content.Context
import com.welsanor.contacts.picker.corporate.CorporateContact
import com.welsanor.frsiplibrary.applications.FrsipApplication

/**
 * User actions handler for [CorporateContactPickerTempFragment]
 */
class CorporateContactPickerPresenter(context: Context, view: CorporateContactPickerView,
                                      listener: Listener?) : ContactSelectionHost, BaseListAdapter.ItemListener {
    private val context: Context
    private val view: CorporateContactPickerView
    /**
     * Zero-based page index; the search offset is page * pageSize, so page 2 with a page size of
     * 20 asks for rows starting at 40.
     */
    private var page = 0
    private val listener: Listener?
    private var loading = false
    private val pageSize = 20
    private var contacts: List<CorporateContact> = emptyList()
    private var searchQuery = ""
    /**
     * Taken from the last successful callback; once false, loadNextPage stops requesting pages
     * until a new query resets the list.
     */
    private var hasMore = true
    /**
     * Incremented on every query change; each request captures the current value, and a callback
     * whose captured value no longer matches returns without touching state.
     */
    private var searchGeneration = 0

    interface Listener {
        fun onContactSelected(contact: CorporateContact?)
    }

    init {

        this.context = context
        this.view = view
        this.listener = listener
        view.setPresenter(this)
    }

    /**
     * Load more contacts for displaying
     */
    fun loadContacts(isNewTask: Boolean) {
        // The view must be a CorporateContactPickerTempFragment; any other implementation makes
        // this cast throw.
        val pickerFragment: CorporateContactPickerTempFragment = view as CorporateContactPickerTempFragment
        if (isNewTask) {
            pickerFragment.showProgress()
            loading = true
        }
        // Captured before the asynchronous search so the callbacks can tell whether a newer query
        // replaced this one.
        val generation = searchGeneration
        CorporateContactSearch.search(searchQuery, page * pageSize, pageSize, context,
                object : CorporateContactSearch.Callback() {
                    override fun onFailure() {
                        if (generation != searchGeneration) {
                            return
                        }
                        if (isNewTask) {
                            pickerFragment.hideProgress()
                            loading = false
                        } else {
                            pickerFragment.hideLoadMore()
                        }
                        // A failed search also empties the search field in the view.
                        view.setSearchText("")
                    }

                    override fun onSuccess(searchResults: List<CorporateContact>, hasMore: Boolean) {
                        if (generation != searchGeneration) {
                            return
                        }
                        this@CorporateContactPickerPresenter.hasMore = hasMore
                        val oldSize: Int = contacts.size
                        // Appends this page to everything loaded so far; oldSize marks where the
                        // new rows begin.
                        contacts = ListUtils.concat(contacts, searchResults)
                        val application = (view as CorporateContactPickerTempFragment).getHostActivity()?.application as? FrsipApplication
                        // Without a host activity whose application is a FrsipApplication, the
                        // results stay in contacts, but no adapter is installed and only the
                        // loading flag is cleared.
                        if (application == null) {
                            if (isNewTask) {
                                loading = false
                            }
                            return
                        }
                        // A new adapter over the full accumulated list replaces the old one on
                        // every page, then notifyInserted reports the rows from oldSize onward.
                        view.setAdapter(CorporateContactAdapter(
                                application,
                                contacts, this@CorporateContactPickerPresenter
                        ))
                        pickerFragment.notifyInserted(oldSize)
                        if (isNewTask) {
                            pickerFragment.hideProgress()
                            loading = false
                        } else {
                            pickerFragment.hideLoadMore()
                        }
                    }
                })
    }

    /**
     * Call next page loader
     */
    fun loadNextPage() {
        // Stops overlapping requests and requests past the last page; page is incremented before
        // the load so the offset moves forward.
        if (!loading && hasMore) {
            page++
            loadContacts(true)
        }
    }

    /**
     * start the table UI
     */
    override fun start() {
        view.setAdapter(CorporateContactAdapter(
                view.getActivity().application as FrsipApplication,
                contacts, this@CorporateContactPickerPresenter
        ))
        view.refreshView()
    }

    /**
     * Assistant method to manage actions when contact selected
     * @param position
     */
    override fun onItemClick(position: Int) {
        // The position indexes the same accumulated list the adapter shows; with no listener the
        // click is ignored.
        val contact: CorporateContact = contacts[position]
        if (listener != null) {
            listener.onContactSelected(contact)
        }
    }

    /**
     * Actions on stop
     */
    override fun stop() {}

    /**
     * update contact table on query change
     * @param query
     */
    override fun onSearchQueryChanged(query: String?) {
        if (query == null) {
            return
        }
        // The list is cleared and page, query and generation are reset before the new request, so
        // the first page starts at offset 0 and late callbacks for the old query are discarded.
        val pickerFragment: CorporateContactPickerTempFragment = view as CorporateContactPickerTempFragment
        pickerFragment.clearList()
        contacts = emptyList()
        page = 0
        searchQuery = query
        searchGeneration++
        // Passing true sets the loading flag so loadNextPage waits, and completion hides the
        // progress view.
        loadContacts(true)
    }
}
