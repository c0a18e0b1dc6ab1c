package unnamed

/** Drives the attendees page of the meeting editor. */
interface AttendeesPresenter {
    fun attach(host: EditView)
    fun setAttendees(attendees: MutableList<Attendee>)
    fun setMode(mode: EditMode)
    fun setAllowModify(allowModify: Boolean)
    /** Writes the current attendee list into vm. */
    fun updateVM(vm: VmDetail)
}

typealias VMAttendeesPresenter = AttendeesPresenter

/**
 * Holds the attendee list being edited and shows it on the page. Changes are made only while
 * editing (a mode other than VIEW, with modification allowed) and are reported to the screen.
 */
class AttendeesPresenterImpl(private val view: AttendeesFragment) : AttendeesPresenter {
    private var host: EditView? = null
    private var attendees: MutableList<Attendee> = mutableListOf()
    private var mode = EditMode.INVALID
    private var allowModify = false

    init {
        view.presenter = this
    }

    val editing get() = allowModify && mode != EditMode.VIEW && mode != EditMode.INVALID

    /** The mode the attendee dialog opens in for an existing attendee. */
    val dialogMode get() = if (editing) EditMode.EDIT else EditMode.VIEW

    override fun attach(host: EditView) {
        this.host = host
    }

    override fun setAttendees(attendees: MutableList<Attendee>) {
        this.attendees = attendees
        refresh()
    }

    override fun setMode(mode: EditMode) {
        this.mode = mode
        refresh()
    }

    override fun setAllowModify(allowModify: Boolean) {
        this.allowModify = allowModify
        refresh()
    }

    override fun updateVM(vm: VmDetail) {
        vm.attendees = ArrayList(attendees)
    }

    /** A new attendee (index outside the list) is added; otherwise the one at index is replaced. */
    fun onAttendeeSaved(index: Int, attendee: Attendee) {
        if (!editing) return
        if (index in attendees.indices) attendees[index] = attendee else attendees.add(attendee)
        changed()
    }

    fun onAttendeeRemoved(index: Int, attendee: Attendee) {
        if (!editing) return
        if (index in attendees.indices && attendees[index] == attendee) attendees.removeAt(index) else attendees.remove(attendee)
        changed()
    }

    private fun changed() {
        host?.markModified(CellType.ATTENDEES)
        refresh()
    }

    private fun refresh() = view.showAttendees(attendees, editing)
}
