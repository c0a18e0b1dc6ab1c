/*
 * Draws the attendee list the presenter pushes through showAttendees, rebuilding every row on each
 * call. Row taps, removals and dialog results go back to the presenter with the attendee's index.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.welsanor.virtualmeeting.R
import com.welsanor.virtualmeeting.ui.edit.components.AttendeeCell

/**
 * The attendees page of the meeting editor: one row per attendee. Tapping a row opens the
 * attendee dialog; while editing, the add button opens it for a new attendee and each row's
 * remove button takes its attendee off.
 */
class AttendeesFragment : BaseFragment2(), EditAttendeeFragmentDialog.AttendeeActionListener {
    /**
     * Set by the owner. While it is null, saves and removals are dropped and rows open the dialog
     * in VIEW mode.
     */
    var presenter: AttendeesPresenterImpl? = null
    private var shown: List<Attendee> = emptyList()
    private var editing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        inflater.inflate(R.layout.frag_edit_vm_attendees, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<FloatingActionButton>(R.id.fabAddAttendee).setOnClickListener {
            // -1 is passed as the index of a new attendee, since no row holds it.
            EditAttendeeFragmentDialog.show(this, EditMode.CREATE, null, -1, this)
        }
        bind()
    }

    fun showAttendees(attendees: List<Attendee>, editing: Boolean) {
        // Copied, so a later change to the caller's list does not alter the rows until the next
        // call.
        shown = ArrayList(attendees)
        this.editing = editing
        bind()
    }

    private fun bind() {
        // Before the view exists or after it is gone, only the state is kept; onViewCreated binds
        // it later.
        val root = view ?: return
        val list = root.findViewById<LinearLayout>(R.id.llAttendees)
        list.removeAllViews()
        shown.forEachIndexed { index, attendee ->
            val cell = AttendeeCell(requireContext(), null)
            cell.setAttendee(attendee)
            cell.setEditing(editing)
            // The index is the one from this bind. It is only right until the list is pushed
            // again.
            cell.setOnDeleteListener { presenter?.onAttendeeRemoved(index, it) }
            cell.setOnClickListener {
                EditAttendeeFragmentDialog.show(this, presenter?.dialogMode ?: EditMode.VIEW, attendee, index, this)
            }
            list.addView(cell)
        }
        root.findViewById<TextView>(R.id.tvNoAttendees).visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.fabAddAttendee).visibility = if (editing) View.VISIBLE else View.GONE
    }

    override fun onAttendeeSaved(oldIndex: Int, attendee: Attendee) {
        presenter?.onAttendeeSaved(oldIndex, attendee)
    }

    override fun onAttendeeRemoved(oldIndex: Int, attendee: Attendee) {
        presenter?.onAttendeeRemoved(oldIndex, attendee)
    }
}
