package unnamed

/** A meeting row of the meeting list; the list's screen hears about its rows through [Listener]. */
interface VirtualMeetingItem {
    /** Told which meeting was tapped, and when the list was updated or cleared. */
    interface Listener : VirtualMeetingListener {
        fun onMeetingClicked(virtualMeeting: VmDetail)
        fun onListUpdated()
        fun onListCleared()

        override fun onVirtualMeetingClicked(virtualMeeting: VmDetail) = onMeetingClicked(virtualMeeting)
    }
}
