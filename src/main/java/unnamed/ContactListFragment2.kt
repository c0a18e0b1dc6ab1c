/*
 * Shows the contact list in a RecyclerView with an index fast scroller, and swaps it for a
 * placeholder when the view model reports an empty state. onCreateView builds the view model and
 * pull-to-refresh, onViewCreated binds the remaining views and subscribes to view model streams,
 * and onStart loads contacts and subscribes to MessageBus until onStop. The adapter is built from
 * whichever of the contact list or cursor arrives first, then updated in place, and it is dropped
 * in onDestroyView. Open and edit events start ContactViewActivity, and favorite events show a
 * loader fragment or a progress snackbar.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welsanor.contacts.R
import com.welsanor.contacts.refactor.view.ContactViewActivity
import com.welsanor.frsiplibrary.indexfastscroll.FastScrollerThumbView
import com.welsanor.frsiplibrary.indexfastscroll.FastScrollerView
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_contact_list.*

class ContactListFragment2 : BaseFragment() {

    // Must be assigned before onCreateView reads it, otherwise the lateinit access throws
    // UninitializedPropertyAccessException.
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: ContactListViewModel

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var fastScrollerView: FastScrollerView
    private lateinit var fastScrollerThumbView: FastScrollerThumbView
    private lateinit var placeHolder: LinearLayout
    // Null until the first contacts or cursor emission, and null again after onDestroyView.
    private var adapter : ContactsAdapter? = null
    // Keeps the snackbar made by a call with show true, so that a later call with show false
    // dismisses that same instance.
    private var snackbar: Snackbar? = null

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the fragment reloads the contacts.
        viewModel.loadContacts()

        // The fragment itself is the owner here, not viewLifecycleOwner, so onStop removes these
        // observers to keep each restart from adding another set.
        MessageBus.favoriteResults().observe(this) {
            // The emitted value only says whether progress is shown; whether it is an add or a
            // remove is read separately from MessageBus.
            val favorite = MessageBus.lastFavoriteAction()
            showFavoriteProgress(it, favorite, parentLayout)
        }
        MessageBus.snackbarMessages().observe(this, EventObserver {
            Snackbar.make(parentLayout, it, Snackbar.LENGTH_LONG)
                .show()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        fastScrollerView = view.findViewById(R.id.fastScroller)
        fastScrollerThumbView = view.findViewById(R.id.tvFastScroller)
        // Maps an adapter position to its index label, so an empty label or a missing adapter
        // gives null and no indicator.
        fastScrollerView.setupWithRecyclerView(recyclerView, { position ->
            val temp = adapter?.sectionLabel(position) ?: ""
            // No indicator without an adapter or for an empty label
            if (temp.isNotEmpty()) FastScrollItemIndicator.Text(temp) else null
        })
        fastScrollerThumbView.setupWithFastScroller(fastScrollerView)
        placeHolder = view.findViewById(R.id.emptyPlaceHolder)
        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so a
        // recreated view subscribes again without duplicates.
        viewModel.contacts().observe(viewLifecycleOwner) { contacts ->
            fastScrollerView.visibility = View.VISIBLE
            fastScrollerThumbView.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            placeHolder.visibility = View.GONE

            // The first emission creates the adapter, and later emissions replace its data and
            // redraw the whole list.
            if (adapter == null) {
                adapter = ContactsAdapter(requireContext(), contacts, null, viewModel)
                recyclerView.adapter = adapter
            } else {
                adapter?.setContacts(contacts)
                adapter?.notifyDataSetChanged()
            }
            Logger.log("********************Contacts shown in UI********************")
        }
        viewModel.cursor().observe(viewLifecycleOwner) { cursor ->
            fastScrollerView.visibility = View.VISIBLE
            fastScrollerThumbView.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            placeHolder.visibility = View.GONE

            if (adapter == null) {
                // A cursor-backed adapter starts with an empty list and reads its rows from the
                // cursor.
                adapter = ContactsAdapter(requireContext(), emptyList(), cursor, viewModel)
                recyclerView.adapter = adapter
            } else {
                adapter?.setCursor(cursor)
                adapter?.refresh()
            }
        }
        viewModel.emptyState().observe(viewLifecycleOwner, EventObserver {
            fastScrollerView.visibility = View.GONE
            fastScrollerThumbView.visibility = View.GONE
            recyclerView.visibility = View.GONE
            placeHolder.visibility = View.VISIBLE
        })
        viewModel.refreshing().observe(viewLifecycleOwner) {
            // swipeRefreshLayout is already set because onCreateView runs before onViewCreated.
            swipeRefreshLayout.isRefreshing = it
        }
        viewModel.isEmpty().observe(viewLifecycleOwner) {
            // Only a true value hides the list, and a false value leaves visibility as it is until
            // the next contacts or cursor emission shows it.
            if (viewModel.isEmpty().value == true) {
                fastScrollerView.visibility = View.GONE
                fastScrollerThumbView.visibility = View.GONE
                recyclerView.visibility = View.GONE
                placeHolder.visibility = View.VISIBLE
            }
        }
        // Empty-state updates are observed but not shown
        viewModel.emptyUpdate().observe(viewLifecycleOwner) {
        }
        viewModel.openContactEvents().observe(viewLifecycleOwner) { event ->
            val contact = event.getContent<Contact>()
            contact?.let {
                ContactViewActivity.start(requireActivity(), contact)
            }
        }
        viewModel.openContactEvents().observe(viewLifecycleOwner, EventObserver {
            ContactViewActivity.start(requireActivity(), it)
        })
        viewModel.editContactEvents().observe(viewLifecycleOwner, EventObserver {
            ContactViewActivity.start(requireActivity(), it, true)
        })
        viewModel.cursorEvents().observe(viewLifecycleOwner, EventObserver {
            TextNormalizer.saveCursor(requireActivity(), it)
        })
        viewModel.favoriteConfirmations().observe(viewLifecycleOwner, EventObserver {
            // Added without a container, so the loader has no place in this fragment's layout and
            // is found by its tag.
            val loaderFragment = LoaderFragment.newInstance()
            parentFragmentManager.beginTransaction()
                .add(loaderFragment, LoaderFragment.tag())
                .commit()

            // Both callbacks remove the loader, so it leaves the fragment manager whether it was
            // shown or dismissed.
            loaderFragment.addCallback(5, object : LoadStateCallbacks.Callback {
                override fun onShown() {
                    parentFragmentManager.beginTransaction()
                        .remove(loaderFragment)
                        .commit()
                }

                override fun onDismissed() {
                    parentFragmentManager.beginTransaction()
                        .remove(loaderFragment)
                        .commit()
                }
            })
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_contact_list, container, false)

        // Scoped to this fragment, so the same view model instance outlives a recreated view.
        viewModel = ViewModelProvider(this, viewModelFactory).get(ContactListViewModel::class.java)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }
        swipeRefreshLayout.setColorSchemeColors(*intArrayOf(
            ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
            ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
            ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
        ))

        return view
    }

    // Undoes the two MessageBus subscriptions made in onStart.
    override fun onStop() {
        super.onStop()

        MessageBus.favoriteResults().removeObservers(this)
        MessageBus.snackbarMessages().removeObservers(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A recreated view then gets a new adapter attached to its new RecyclerView, instead of
        // the old one receiving updates.
        adapter = null
    }

    fun showFavoriteProgress(show: Boolean, favorite: Boolean?, view: View) {
        // For example, favorite true selects the adding message, false selects the removing
        // message, and null falls back to the generic message.
        val message = favorite?.let {
            when (it) {
                true -> R.string.adding_favorite_in_progress_message
                false -> R.string.removing_favorite_in_progress_message
            }
        } ?: R.string.favorite_in_progress_message

        // Only show true makes a new snackbar, while show false reuses the stored one and does
        // nothing if none exists yet.
        if (show) {
            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
        }
        snackbar?.let {
            // The parent of the snackbar's text view is the row that holds the message, so the
            // progress bar appears next to the text.
            val container = it.view.findViewById<View>(com.google.android.material.R.id.snackbar_text).parent as ViewGroup
            val progress = ProgressBar(it.context)
            container.addView(progress)

            if (show) it.show() else {
                // The view model is told through setProgressVisible before the snackbar is
                // dismissed.
                viewModel.setProgressVisible()
                it.dismiss()
            }
        }
    }
}
