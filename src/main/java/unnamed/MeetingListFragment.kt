/*
 * Displays the virtual meeting list as the view side of a presenter pair. The presenter comes in
 * through setPresenter and receives resume, pause, swipe-to-refresh and add-button taps. It calls
 * back into the show, error and refresh methods. showMeetings, showNoMeetings and showSearchResult
 * each make exactly one of three areas visible: the list frame, the empty placeholder or the
 * no-results text. The lateinit views are set in onCreateView and onActivityCreated, so presenter
 * calls work only after both have run.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welsanor.virtualmeeting.R

class MeetingListFragment : BaseFragment(), MeetingListView {

    private lateinit var mRecyclerView : RecyclerView

    private lateinit var layoutList: FrameLayout

    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    private var presenter: MeetingListPresenter? = null

    private var adapter: VirtualMeetingAdapter? = null

    override fun onResume() {
        super.onResume()
        Logger2.debug("Fragment: ${MeetingListFragment::class.java.simpleName} onResume()")

        // Without a presenter the lifecycle forwarding is skipped, as are refresh and add taps
        // through the safe calls in onCreateView.
        if (presenter != null) {
            presenter!!.onResume()
        }
    }

    override fun showMeetings(meetings: List<VmDetail>) {
        getCachedView<LinearLayout>(R.id.emptyPlaceHolder)!!.visibility = View.GONE

        getCachedView<TextView>(R.id.tvNoSearchResult)!!.visibility = View.GONE

        layoutList.visibility = View.VISIBLE

        // Each call builds a new adapter over the given list and replaces the previous one. A
        // tapped meeting goes to the presenter, or nowhere if none is set.
        adapter = VirtualMeetingAdapter(requireContext(), meetings, object : VirtualMeetingItem.Listener {
            override fun onMeetingClicked(virtualMeeting: VmDetail) {
                with(presenter) {
                    this?.onVirtualMeetingSelected(virtualMeeting)
                }
            }

            override fun onListUpdated() {

            }

            override fun onListCleared() {

            }
        })

        mRecyclerView.adapter = adapter
    }

    override fun showSearchResult(searchKey: String) {
        getCachedView<LinearLayout>(R.id.emptyPlaceHolder)!!.visibility = View.GONE

        layoutList.visibility = View.GONE

        getCachedView<TextView>(R.id.tvNoSearchResult)!!.visibility = View.VISIBLE
        getCachedView<TextView>(R.id.tvNoSearchResult)!!.text =
            getString(R.string.no_results_for_virtual_meeting, searchKey)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // view is non-null here because onCreateView has returned. The casts throw if either id is
        // missing from the layout.
        layoutList = view?.findViewById<FrameLayout>(R.id.flVmList) as FrameLayout

        mRecyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.frag_list_virtual_meeting, container, false)

        val swipeRefreshLayout1 = v.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

        // Refresh asks the presenter for a forced reload. The spinner keeps turning until the
        // presenter calls setRefreshing(false).
        swipeRefreshLayout1.setOnRefreshListener { presenter?.loadMeetings(true) }
        v.findViewById<View>(R.id.fabAdd).setOnClickListener { presenter?.onAddMeeting() }

        swipeRefreshLayout1.setColorSchemeColors(
                ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
                ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
                ContextCompat.getColor(requireActivity(), R.color.colorPrimary))

        mSwipeRefreshLayout = swipeRefreshLayout1

        return v
    }

    override fun showNoMeetings() {
        // Detaching the adapter removes the old rows from the RecyclerView.
        mRecyclerView.adapter = null
        getCachedView<LinearLayout>(R.id.emptyPlaceHolder)!!.visibility = View.VISIBLE
        layoutList.visibility = View.GONE
        getCachedView<TextView>(R.id.tvNoSearchResult)!!.visibility = View.GONE
    }

    override fun showError(msg: CharSequence) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()

        Logger2.error("showError:$msg")
    }

    override fun onPause() {
        super.onPause()
        if (presenter != null) {
            presenter!!.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        clearViewCache()
    }

    override fun setPresenter(presenter: MeetingListPresenter) {
        this.presenter = presenter
    }

    override fun setSwipeEnabled(isEnabled: Boolean) {
        mSwipeRefreshLayout.isEnabled = isEnabled
    }

    //[ KotlinViewCache
    private val viewCache = mutableMapOf<Int, View?>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(id: Int): T? {
        val cachedView = viewCache[id]
        if (cachedView != null) {
            return cachedView as T?
        }

        val view = view?.findViewById<T>(id)
        if (view != null) {
            viewCache[id] = view
            return view
        }
        return null
    }

    override fun clearViewCache() {
        // Called from onDestroy, so cached views do not outlive the fragment.
        viewCache.clear()
    }
    //] KotlinViewCache

    override fun setRefreshing(refreshing: Boolean) {
        mSwipeRefreshLayout.isRefreshing = refreshing

    }
}
