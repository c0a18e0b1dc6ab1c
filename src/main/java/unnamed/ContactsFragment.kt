/*
 * Runs a contacts screen that joins a search field, tabs, filter chips, an exact-match row and a
 * child list fragment to a ContactsViewModel. onCreateView obtains viewModel from
 * viewModelFactory. onViewCreated then styles the views, attaches click handlers and subscribes to
 * the view model's LiveData streams. Search text, clears and resets are passed on to
 * listViewModel, which exists only after a listActions event has swapped in a new
 * ContactListFragment2. The found, notFound and exactMatchChanged streams all rewrite the same
 * name, nickname and image views inside the exact-match row.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.welsanor.contacts.R
import com.welsanor.contacts.refactor.view.ContactViewActivity
import com.welsanor.frsiplibrary.custom.views.RoundImageView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import java.util.regex.Pattern

/**
 * Views are looked up by id through requireView() at each use rather than cached, so every handler
 * here must run while the fragment's view exists, or requireView throws IllegalStateException.
 */
class ContactsFragment : BaseFragment() {
    /**
     * Public and lateinit, and read in onCreateView and bindListViewModel, so it must be assigned
     * before onCreateView runs or an UninitializedPropertyAccessException is thrown.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to this fragment through ViewModelProvider(this, ...) and assigned in onCreateView,
     * so it is ready before onViewCreated wires the observers.
     */
    private lateinit var viewModel: ContactsViewModel
    /**
     * Reassigned on every bindListViewModel call; onSearchChanged and onSearchCleared test
     * isInitialized before using it.
     */
    private lateinit var listViewModel: ContactListViewModel

    /**
     * Tabs are appended. Tabs already in the layout stay, so each tabs emission adds to them.
     */
    private fun addTabsToLayout(tabs: ArrayList<TabLayout.Tab>) {
        // addTab places each tab after the existing ones, in the list's order.
        tabs.forEach { requireView().findViewById<TabLayout>(
            R.id.tabLayout
        ).addTab(it) }
    }

    /**
     * flag is a View visibility constant. Only View.VISIBLE checks the box, while GONE or
     * INVISIBLE unchecks it, and the same value is applied to layoutParent. The row is also reset
     * to its empty state, with image and nickname hidden and the name set to "No record found", so
     * a previously found contact never survives a flag change.
     */
    private fun onExactMatchChanged(flag: Int) {
        requireView().findViewById<MaterialCheckBox>(R.id.checkBoxExactMatch
        ).isChecked = (flag == View.VISIBLE)
        requireView().findViewById<RelativeLayout>(
            R.id.layoutParent
        ).visibility = flag

        requireView().findViewById<RelativeLayout>(
            R.id.layoutImage
        ).visibility = View.GONE

        requireView().findViewById<AppCompatTextView>(
            R.id.textNickName
        ).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(
            R.id.textName
        ).text = "No record found"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // layoutParent gets its press-effect background here but stays hidden until
        // exactMatchChanged sends View.VISIBLE.
        ViewUtils.setBackgroundResource(requireView().findViewById<RelativeLayout>(
                        R.id.layoutParent
                    ), R.drawable.light_press_effect)
        requireView().findViewById<RelativeLayout>(R.id.layoutParent).visibility = View.GONE
        // layoutIndex and layoutAction start hidden; the found handler hides layoutIndex again for
        // each result.
        requireView().findViewById<FrameLayout>(R.id.layoutIndex).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.layoutAction).visibility = View.GONE
        // The name is drawn in white and the nickname in secondary_text_color, in both the empty
        // state and the found state.
        ViewUtils.setTextColor(
            requireView().findViewById<AppCompatTextView>(
                        R.id.textName
                    ),
            ContextCompat.getColor(
                requireContext(),
                android.R.color.white
            )
        )
        ViewUtils.setTextColor(
            requireView().findViewById<AppCompatTextView>(
                        R.id.textNickName
                    ),
            ContextCompat.getColor(
                requireContext(),
                R.color.secondary_text_color
            )
        )

        // Starts the row in the same empty state that notFound and onExactMatchChanged restore.
        requireView().findViewById<AppCompatTextView>(
            R.id.textNickName
        ).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(
            R.id.textName
        ).text = "No record found"

        requireView().findViewById<RelativeLayout>(
            R.id.layoutImage
        ).visibility = View.GONE
        // Placeholder background for the initial badge; the found handler replaces it with one
        // built from the contact's id.
        requireView().findViewById<TextView>(
            R.id.textImage
        ).background = AvatarBackgrounds.getBackground(requireContext(), "")

        // Tapping the row asks the view model to open the match, and the contact comes back
        // through openFound below.
        ViewExtensions.onClick(
            requireView().findViewById<RelativeLayout>(
                        R.id.layoutParent
                    )
        ) { viewModel.openExactMatch() }

        ViewExtensions.onClick(
            requireView().findViewById<LinearLayout>(
                R.id.layoutExactMatch
            )
        ) {
            // The click lands on the surrounding layout, not the checkbox, so the state is flipped
            // by hand. The new value is the negation of the current one and is passed to setExactMatch.
            val newFlag = !requireView().findViewById<MaterialCheckBox>(
                R.id.checkBoxExactMatch
            ).isChecked

            requireView().findViewById<MaterialCheckBox>(
                R.id.checkBoxExactMatch
            ).isChecked = newFlag
            viewModel.setExactMatch(newFlag)
        }

        // The filter area only changes through the filterSections or filterUnavailable events that
        // follow the toggle.
        ViewExtensions.onClick(
            requireView().findViewById<RelativeLayout>(R.id.layoutAction)
        ) {
            viewModel.toggleFilters()
        }

        // Tints the existing drawable of imageFilter with colorPrimary rather than setting a new
        // image.
        ColorResolver.tintDrawable(
            requireView().findViewById<ImageView>(
                R.id.imageFilter
            ).drawable,
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        )

        // The first color is for unselected tabs and the second for the selected one.
        requireView().findViewById<TabLayout>(
            R.id.tabLayout
        ).setTabTextColors(
            ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight),
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        )
        requireView().findViewById<TabLayout>(
            R.id.tabLayout
        ).setSelectedTabIndicatorColor(
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        )

        // The tab layout is handed to createTabs before the listener below is attached. Any selection made
        // during createTabs therefore calls neither clearSearch nor onTabSelected.
        viewModel.createTabs(
            requireView().findViewById<TabLayout>(
                R.id.tabLayout
            )
        )

        requireView().findViewById<TabLayout>(
            R.id.tabLayout
        ).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The search field goes to clearSearch, the same call the clear button makes, before onTabSelected
                    // handles the newly selected tab.
                    viewModel.clearSearch(
                        requireView().findViewById<EditText>(R.id.editTextSearch)
                    )
                    viewModel.onTabSelected(
                        requireActivity(),
                        tab
                    )
                }

                // Reselecting the current tab does nothing, so it neither clears the search nor
                // calls onTabSelected.
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })

        // Observed on viewLifecycleOwner, so the subscription ends with the view; every emission
        // goes through addTabsToLayout.
        viewModel.tabs().observe(viewLifecycleOwner) {
            addTabsToLayout(it)
        }
        // listViewModel is assigned only in bindListViewModel, so the fab click and the reset
        // observer that use it depend on this event having fired first; the search observers skip
        // until then. It is bound before the payload runs so the payload receives the new instance.
        viewModel.listActions().observe(this, EventObserver {
            bindListViewModel()
            it.invoke(listViewModel)
        })

        // Uses listViewModel directly, so a tap before the first listActions event throws
        // UninitializedPropertyAccessException.
        ViewExtensions.onClick(
            requireView().findViewById<FloatingActionButton>(R.id.fabAdd)
        ) {
            listViewModel.addContact(requireContext())
        }

        // The clear button passes the search field to clearSearch, the same call a tab selection
        // makes.
        ViewExtensions.onClick(
            requireView().findViewById<ImageView>(R.id.imageViewClear)
        ) { viewModel.clearSearch(
            requireView().findViewById<EditText>(R.id.editTextSearch)
        ) }

        // Hands the EditText to the view model; the searchText, searchCleared and clearVisibility
        // streams observed below report what it sees.
        viewModel.watchSearchField(
            requireView().findViewById<EditText>(R.id.editTextSearch)
        )

        // Query text flows from the view model through onSearchChanged into the current
        // listViewModel.
        viewModel.searchText().observe(
            this,
            (::onSearchChanged)
        )
        viewModel.searchCleared().observe(
            this,
            (::onSearchCleared)
        )
        // The emitted Int is applied directly as the clear button's visibility.
        viewModel.clearVisibility().observe(
            this,
            (::updateClearButton)
        )

        requireView().findViewById<RelativeLayout>(
            R.id.relativeLayoutSearch
        ).visibility = View.VISIBLE

        viewModel.fabVisibility().observe(
            this,
            (::updateFabVisibility)
        )
        // Each event wipes layoutFilter and rebuilds it. Every category gets a header unless it is
        // Empty, followed by a single-line ChipGroup wrapped in a HorizontalScrollView so that
        // long chip rows scroll sideways. Inflating against view.parent with attachToRoot false
        // gives the views layout params without adding them there.
        viewModel.filterSections().observe(this, EventObserver { categories ->
            requireView().findViewById<LinearLayout>(R.id.layoutFilter).removeAllViews()
            categories.forEach { (category, columns) ->
                if (category != ContactFieldLayout.FieldCategory.Empty) {
                    val title = layoutInflater.inflate(
                        R.layout.filter_header,
                        view.parent as ViewGroup,
                        false
                    ) as TextView
                    title.text = ContactFieldLayout.companion.getCategoryTitle(requireContext(), category)
                    requireView().findViewById<LinearLayout>(R.id.layoutFilter).addView(title)
                }
                // getDimension returns pixels as a float and toInt truncates, so 16.5 px becomes
                // 16 px of left and right padding.
                val filtersLayout = ChipGroup(requireContext())
                val padding =
                    resources.getDimension(R.dimen.activity_horizontal_margin)
                        .toInt()
                filtersLayout.isSingleLine = true
                filtersLayout.setPadding(padding, 0, padding, 0)
                // The chips are created anew on each event, so handlers from an earlier build go
                // away along with the old views.
                columns.forEach { column ->
                    val chip = layoutInflater.inflate(
                        R.layout.filter_chip,
                        view.parent as ViewGroup,
                        false
                    ) as Chip
                    chip.text = ContactFieldLayout.companion.getColumnTitle(requireContext(), column)
                    filtersLayout.addView(chip)
                    // Checking a chip passes its column to addColumn, and unchecking passes it to removeColumn.
                    ViewExtensions.onCheckedChange(chip) { _, isChecked ->
                        if (isChecked)
                            viewModel.addColumn(column)
                        else
                            viewModel.removeColumn(column)
                    }
                }
                val scroll = HorizontalScrollView(requireContext())
                scroll.addView(filtersLayout)
                requireView().findViewById<LinearLayout>(R.id.layoutFilter).addView(scroll)
            }
        })
        // Replaces the whole filter area with a single inflated message view.
        viewModel.filterUnavailable().observe(this, EventObserver {
            requireView().findViewById<LinearLayout>(R.id.layoutFilter).removeAllViews()
            val unavailable = layoutInflater.inflate(
                R.layout.filter_unavailable,
                view.parent as ViewGroup,
                false
            ) as TextView
            requireView().findViewById<LinearLayout>(R.id.layoutFilter).addView(unavailable)
        })

        // This stream shows or hides the outer layoutParentExactMatch, while exactMatchChanged
        // drives the inner layoutParent.
        viewModel.exactMatchVisibility().observe(
            this,
            (::onExactMatchVisibility)
        )
        viewModel.exactMatchChanged().observe(
            this,
            (::onExactMatchChanged)
        )

        // Fills the exact-match row with the matched contact: its display name, its phonetic name
        // as the nickname, the image and the initial badge.
        viewModel.found().observe(this, EventObserver { contact ->
            requireView().findViewById<FrameLayout>(R.id.layoutIndex).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.layoutImage).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.textNickName).visibility =
                View.VISIBLE

            requireView()
                .findViewById<AppCompatTextView>(R.id.textName)
                .text = contact.getDisplayName(requireContext())
            requireView()
                .findViewById<AppCompatTextView>(R.id.textNickName)
                .text = contact.getPhoneticName(requireContext())
            // The nickname is shown only when the phonetic name is non-blank. For example, ""
            // gives GONE, and a null text gives null from ?., which is not == true, so it also
            // gives GONE.
            requireView().findViewById<AppCompatTextView>(R.id.textNickName).visibility =
                if (requireView().findViewById<AppCompatTextView>(
                    R.id.textNickName
                ).text?.isNotBlank() == true) View.VISIBLE else View.GONE


            // The image is reset to transparent first so a previous contact's picture is not left
            // showing. For an IM user, loadAvatar then loads over the transparent placeholder.
            if (contact.hasImUser()) {
                ViewUtils.setImageResource(requireView().findViewById<RoundImageView>(
                            R.id.imageContact
                        ), R.drawable.transparent_image)
                viewModel.loadAvatar(requireView().findViewById<RoundImageView>(
                        R.id.imageContact
                    ), contact.getImUser(), false, R.drawable.transparent_image)
            } else {
                ViewUtils.setImageResource(requireView().findViewById<RoundImageView>(
                            R.id.imageContact
                        ), R.drawable.transparent_image)
            }

            // The contact's id replaces the empty-id background set in onViewCreated.
            val contactId = contact.getId()
            requireView()
                .findViewById<TextView>(R.id.textImage)
                .background = AvatarBackgrounds.getBackground(requireContext(), contactId)
            // The index initial becomes the badge's text; View.findViewById returns the view
            // itself when the id matches, so the chained lookup still targets textImage.
            val initial = contact.getIndexInitial(requireContext())
            requireView().findViewById<TextView>(R.id.textImage)
                .findViewById<TextView>(R.id.textImage).text = initial
            val pronunciationInitial =
                contact.getIndexPronunciationInitial(requireContext())

            val pattern = Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZあかさたなはまやらわ]")
        })

        // Restores the empty-state text and hides the image and nickname, but leaves
        // layoutParent's visibility and the checkbox as they are.
        viewModel.notFound().observe(this, EventObserver {
            requireView().findViewById<RelativeLayout>(R.id.layoutImage).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.textNickName).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.textName).text = "No record found"
        })

        // Opens ContactViewActivity for the chosen contact with manager set to true.
        viewModel.openFound().observe(this, EventObserver { contact ->
            ContactViewActivity.start(requireContext(), contact, manager = true)
        })
    }

    /**
     * The event's content is not read. Any reset passes the search field to resetSearch.
     */
    private fun onSearchReset(event: ResetEvent) {
        viewModel.resetSearch(requireView().findViewById<EditText>(R.id.editTextSearch))
    }

    /**
     * A query that arrives before the first listActions event is dropped, not queued. Once bound,
     * each query goes to the newest list view model.
     */
    private fun onSearchChanged(query: SearchText) {
        if (!::listViewModel.isInitialized) return
        listViewModel.search(query)
    }

    /**
     * The Boolean value is ignored; any emission clears the list search, and only once a list view
     * model exists.
     */
    private fun onSearchCleared(value: Boolean) {
        if (!::listViewModel.isInitialized) return
        listViewModel.clearSearch()
    }

    /**
     * The Int is used directly as a visibility, so the view model is expected to emit
     * View.VISIBLE, INVISIBLE or GONE.
     */
    private fun updateClearButton(flag: Int) {
        requireView().findViewById<ImageView>(R.id.imageViewClear).visibility = flag
    }

    private fun updateFabVisibility(flag: Int) {
        requireView().findViewById<FloatingActionButton>(R.id.fabAdd).visibility = flag
    }

    /**
     * Sets the visibility of the outer exact-match container that holds both the checkbox and the
     * result row.
     */
    private fun onExactMatchVisibility(visibility: Int) {
        requireView()
            .findViewById<LinearLayout>(R.id.layoutParentExactMatch)
            .visibility = visibility
    }

    private fun bindListViewModel() {
        // Every call creates a fresh child fragment and replaces the one in flContainer.
        // listViewModel is scoped to that fragment, so each call also yields a new list view
        // model, and the resets observer is added to that new instance.
        val fragment = ContactListFragment2()
        val transaction = childFragmentManager?.beginTransaction()
        transaction?.replace(R.id.flContainer, fragment)
        transaction?.commit()

        // Uses the same factory as viewModel, but the store belongs to the new child fragment, so
        // a separate instance is returned for each bind.
        listViewModel = ViewModelProvider(fragment, viewModelFactory).get(ContactListViewModel::class.java)
        listViewModel.resets().observe(
            this,
            (::onSearchReset)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_contacts, container, false)
        // Built before onCreateView returns, so it exists once onViewCreated starts observing its
        // streams.
        viewModel = ViewModelProvider(this, viewModelFactory).get(ContactsViewModel::class.java)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
