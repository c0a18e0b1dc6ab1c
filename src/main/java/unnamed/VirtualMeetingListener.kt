package unnamed

/** Told which meeting of a list was tapped. */
interface VirtualMeetingListener {
    fun onVirtualMeetingClicked(virtualMeeting: VmDetail)
}
