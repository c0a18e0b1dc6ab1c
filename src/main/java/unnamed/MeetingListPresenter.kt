package unnamed

import android.app.Activity
import com.welsanor.virtualmeeting.R
import com.welsanor.virtualmeeting.base.BaseActivity
import com.welsanor.virtualmeeting.ui.edit.VMEditActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Drives the virtual meeting list screen. */
interface MeetingListPresenter {
    /** The screen shows: the meetings are loaded. */
    fun onResume()

    /** The screen hides: a running load is dropped. */
    fun onPause()

    /** refresh asks the server even when the meetings are loaded already (pull to refresh). */
    fun loadMeetings(refresh: Boolean)

    /** Opens the meeting in the meeting editor. */
    fun onVirtualMeetingSelected(virtualMeeting: VmDetail)

    /** Opens the meeting editor on a new meeting. */
    fun onAddMeeting()

    /** The screen got an activity's result: a meeting the editor saved or deleted reloads the list. */
    fun onActivityResult(requestCode: Int, resultCode: Int)

    /** Shows only the meetings whose title, description or location holds key; null or blank shows all. */
    fun search(key: String?)
}

/**
 * Loads the user's meetings through the meeting repository, in the activity's scope, and shows
 * them by start time (the list groups same-day meetings), filtered for the search key.
 */
class MeetingListPresenterImpl(private val activity: BaseActivity, private val view: MeetingListView) : MeetingListPresenter {
    private val repository = RepositoryProvider.getRepository(activity)
    private var meetings: List<VmDetail>? = null
    private var searchKey: String? = null
    private var job: Job? = null
    private var editorRequest: Int? = null

    init {
        view.setPresenter(this)
    }

    override fun onResume() = loadMeetings(false)

    override fun onPause() {
        job?.cancel()
        job = null
        view.setRefreshing(false)
    }

    override fun loadMeetings(refresh: Boolean) {
        val loaded = meetings
        if (!refresh && loaded != null) return show(loaded)
        job?.cancel()
        view.setRefreshing(true)
        job = activity.launch {
            try {
                val list = repository.list().sortedBy { it.startTime }
                meetings = list
                show(list)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                view.showError(activity.getString(R.string.vm_error_unknown_network_failure) + (e.message ?: ""))
            } finally {
                if (isActive) view.setRefreshing(false)
            }
        }
    }

    override fun onVirtualMeetingSelected(virtualMeeting: VmDetail) {
        editorRequest = VMEditActivity.start(activity, virtualMeeting.id)
    }

    override fun onAddMeeting() {
        editorRequest = VMEditActivity.start(activity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode == editorRequest && resultCode == Activity.RESULT_OK) loadMeetings(true)
    }

    override fun search(key: String?) {
        searchKey = key?.trim()?.ifEmpty { null }
        // A search filters the meetings already loaded; pulling to refresh is off while it lasts.
        view.setSwipeEnabled(searchKey == null)
        meetings?.let { show(it) }
    }

    private fun show(all: List<VmDetail>) {
        val key = searchKey
        val shown = if (key == null) all else all.filter { vm ->
            listOf(vm.title, vm.description, vm.location).any { it?.contains(key, ignoreCase = true) == true }
        }
        when {
            shown.isNotEmpty() -> view.showMeetings(shown)
            key != null -> view.showSearchResult(key)
            else -> view.showNoMeetings()
        }
    }
}
