/*
 * Builds the picker's layout in code and forwards user input to the presenter. Typing in the
 * search field reports the query, and scrolling down to the end of the list asks for the next page
 * and shows the bottom progress bar. The presenter is set before the view exists. It is started
 * and asked for the first load once the view is created, and stopped when the view is destroyed.
 * The adapter, progress, insert and clear methods let the presenter's side update the screen as
 * results arrive.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsanor.contacts.R

/**
 * The corporate directory picker: a search field, the entries found (more are loaded when the
 * list is scrolled to its end) and the progress of the search. [CorporateContactPickerPresenter]
 * drives it.
 */
open class CorporateContactPickerTempFragment : Fragment(), CorporateContactPickerView {
    /**
     * Null until setPresenter is called, and every use below goes through ?., so a fragment
     * without a presenter shows a picker that does nothing.
     */
    private var presenter: CorporateContactPickerPresenter? = null
    private lateinit var search: EditText
    private lateinit var list: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var loadMore: ProgressBar
    /**
     * True only while setSearchText writes the field, so the watcher can tell a programmatic
     * change from typing.
     */
    private var settingText = false

    override fun setPresenter(presenter: CorporateContactPickerPresenter) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        search = EditText(context).apply { hint = getString(R.string.vm_search_contact) }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each real edit reports the whole current text, including an empty string when
                // the field is cleared.
                if (!settingText) presenter?.onSearchQueryChanged(s?.toString())
            }
        })
        list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Reacts only to downward scrolls (dy > 0) that reach the bottom, where
                // canScrollVertically(1) returns false; scrolling up or stopping short does
                // nothing.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    // The bottom bar stays visible until hideLoadMore is called.
                    loadMore.visibility = View.VISIBLE
                    presenter?.loadNextPage()
                }
            }
        })
        progress = ProgressBar(context).apply { visibility = View.GONE }
        loadMore = ProgressBar(context).apply { visibility = View.GONE }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(search, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            addView(progress, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // A height of 0 with weight 1 gives the list the space left between the search field
            // and the two progress bars, which keeps the bottom bar on screen.
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(loadMore, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // start runs before loadContacts(true), and both need the views built in onCreateView.
        presenter?.start()
        presenter?.loadContacts(true)
    }

    override fun onDestroyView() {
        // The presenter is stopped before super.onDestroyView, while the views still exist.
        presenter?.stop()
        super.onDestroyView()
    }

    override fun setAdapter(adapter: CorporateContactAdapter) {
        list.adapter = adapter
    }

    /** Shows [text] in the search field without searching for it. */
    override fun setSearchText(text: String) {
        settingText = true
        // setText runs afterTextChanged synchronously, so the flag is already set when the watcher
        // checks it and no search starts.
        search.setText(text)
        settingText = false
    }

    override fun refreshView() {
        // Redraws every row; notifyInserted is the narrower call when entries are appended.
        list.adapter?.notifyDataSetChanged()
    }

    fun getHostActivity(): Activity? = activity

    fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progress.visibility = View.GONE
    }

    fun hideLoadMore() {
        loadMore.visibility = View.GONE
    }

    /** The entries from [from] on are new. */
    fun notifyInserted(from: Int) {
        val adapter = list.adapter ?: return
        // The count comes from the adapter's current size, so the new entries must already be in
        // it. For example, with 20 old and 40 now and from = 20, it notifies 20 rows starting at
        // 20.
        adapter.notifyItemRangeInserted(from, adapter.itemCount - from)
    }

    /** Empties the list before a new search. */
    fun clearList() {
        // Removing the adapter empties the list, and the next setAdapter shows the new results.
        list.adapter = null
    }
}
