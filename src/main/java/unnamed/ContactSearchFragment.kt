/*
 * Lets the user pick a contact from a searchable list and returns it to the calling activity.
 * setPresenter must run before onViewCreated, which asks the presenter to load contacts, and
 * before any search text is typed. The presenter replies through showContacts, which fills the
 * adapter. A tapped row goes through ContactClickHandler to onContactPicked, which sets the result
 * and finishes the activity.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsanor.virtualmeeting.R

class ContactSearchFragment : BaseFragment2(), ContactSearchView {

    private lateinit var mRecyclerView: RecyclerView
    /**
     * Created lazily and kept for the fragment's whole life, so it outlives each view and is
     * attached again in onViewCreated.
     */
    private val contactAdapter by lazy { ContactSearchAdapter(ContactClickHandler(this)) }
    private lateinit var mPresenter: ContactSearchPresenter
    private lateinit var mToolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never called and the search field does not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.virtual_meeting_contact_search_menu, menu)
        val search = menu.findItem(R.id.action_search)
        val searchView = search.actionView as SearchView

        // Set hint
        searchView.queryHint = searchView.context.getString(R.string.vm_search_contact)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(s: String?): Boolean {
                Logger.log("onQueryTextChange: $s")
                // Every change to the text, including a null or cleared query, goes straight to
                // the presenter. Returning false keeps SearchView's default handling.
                mPresenter.searchContacts(s)
                return false
            }

            override fun onQueryTextSubmit(s: String?): Boolean {
                // Submitting does nothing extra, because results already follow each change to the
                // text.
                return false

            }
        })
        super.onCreateOptionsMenu(menu, inflater)


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        FragmentSetupHelper.applyTo(this, FragmentSetupHelper.load(requireContext()))
        return inflater.inflate(R.layout.frag_contact_search_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = contactAdapter
        mRecyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        mToolbar = view.findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar()?.setTitle(getString(R.string.vm_select_a_contact))
        supportActionBar()?.setDisplayHomeAsUpEnabled(true)

        // Runs after the adapter is attached, so the contacts delivered through showContacts have
        // a list to fill.
        mPresenter.loadContacts()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow acts like the back button.
                activity?.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setPresenter(presenter: ContactSearchPresenter) {
        this.mPresenter = presenter
    }

    override fun showContacts(contacts: MutableList<ContactInfo>) {
        contactAdapter.setContacts(contacts)
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here to drop the link between it and
        // the view being destroyed.
        mRecyclerView.adapter = null
        super.onDestroyView()
    }

    private fun finishWithContact(contact: ContactInfo) {
        val activity = requireActivity()
        val resultIntent = Intent()
        // The contact is sent as a Parcelable under this key, with RESULT_OK as the result code.
        resultIntent.putExtra("bundle_contact_parcelable", contact)
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }

    companion object {
        /**
         * Gives ContactClickHandler a way to reach the private finishWithContact.
         */
        fun onContactPicked(cp: ContactSearchFragment, contact: ContactInfo) {
            cp.finishWithContact(contact)
        }

        /** The tag the fragment is added under. */
        @JvmStatic
        fun getFragmentTag(): String = ContactSearchFragment::class.java.simpleName
    }
}
