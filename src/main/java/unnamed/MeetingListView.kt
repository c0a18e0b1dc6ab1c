package unnamed

/** The virtual meeting list screen as its presenter drives it. */
interface MeetingListView {
    fun setPresenter(presenter: MeetingListPresenter)

    /** Shows the meetings, in the order given. */
    fun showMeetings(meetings: List<VmDetail>)

    /** There are no meetings at all. */
    fun showNoMeetings()

    /** No meeting matches searchKey. */
    fun showSearchResult(searchKey: String)

    fun showError(msg: CharSequence)

    /** Whether the user may pull to refresh. */
    fun setSwipeEnabled(isEnabled: Boolean)

    /** Whether the refresh spinner shows. */
    fun setRefreshing(refreshing: Boolean)
}
