/*
 * Binds the cells of a vm detail form to an EditView presenter. The presenter pushes values in
 * with setCallTo and setVm and reads them back with fillVm, and each cell edit is forwarded to
 * presenter.onCellModified by cell type. setMode and setAllowModify store flags that
 * applyCellModes turns into per-cell editability and visibility. applyCellModes does nothing until
 * a mode is set and the cells exist, so these calls can come in any order and each one reapplies
 * the rules. View lookups are cached by id and the cache is cleared when the view is destroyed.
 */
package unnamed

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.welsanor.virtualmeeting.R
import com.welsanor.virtualmeeting.ui.edit.components.cells.EditCellAbs
import com.welsanor.virtualmeeting.ui.edit.components.cells.EditCellCallTo
import com.welsanor.virtualmeeting.ui.edit.components.cells.EditCellDateTime
import com.welsanor.virtualmeeting.ui.edit.components.cells.EditCellEditText
import com.welsanor.virtualmeeting.ui.edit.components.cells.EditCellHost
import com.welsanor.virtualmeeting.ui.edit.components.cells.EditCellSwitch

/**
 * Shows one vm detail for creating, editing or viewing. A call-to or vm that arrives before
 * CREATED or while there is no view is held pending and applied in onViewCreated.
 */
class EditVmDetailFragment : BaseFragment2(), EditView {
    /**
     * May stay null, and then cell edits are only logged.
     */
    private var presenter: EditPresenter? = null
    /**
     * The four free-text cells, which are the same instances as in mCells; they are used for
     * inline errors and for filling from a vm.
     */
    private lateinit var mEditCellEditTexts: List<EditCellEditText>
    /**
     * All eight cells; assigned only in onViewCreated, which applyCellModes checks before it
     * iterates.
     */
    private lateinit var mCells: List<EditCell<*, *>>
    /**
     * Combined with mode; the title and host cells ignore it.
     */
    private var allowModify = false
    private var pendingCallTo: CallToInfo? = null
    private var pendingVm: VmDetail? = null
    private var mode: EditMode = EditMode.INVALID
    /**
     * Holds views of the current view hierarchy only, so it must be emptied whenever that
     * hierarchy is destroyed.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun setPresenter(presenter: EditPresenter) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        return inflater.inflate(R.layout.frag_edit_vm_detail, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, later lookups would return views from the destroyed hierarchy.
        clearFindViewByIdCache()
    }

    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    // Looks up a view of the fragment's layout and caches hits
    fun findCachedViewById(id: Int): View? {
        // A lookup that finds nothing is not cached, so a call made before the view exists returns
        // null and a later call looks again.
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mEditCellEditTexts = listOf<EditCellEditText>(
                findCachedViewById(R.id.editCellTitle) as EditCellEditText,
                findCachedViewById(R.id.editCellDescription) as EditCellEditText,
                findCachedViewById(R.id.editCellCompany) as EditCellEditText,
                findCachedViewById(R.id.editCellLocation) as EditCellEditText
        )
        // The text cells appear here as well, so they receive the modified listener and the mode
        // rules too.
        mCells = listOf<EditCell<*, *>>(
                findCachedViewById(R.id.editCellCallTo) as EditCellCallTo,
                findCachedViewById(R.id.editCellHost) as EditCellHost,
                findCachedViewById(R.id.editCellDateTime) as EditCellDateTime,
                findCachedViewById(R.id.editCellAutoDialOut) as EditCellSwitch,
                findCachedViewById(R.id.editCellTitle) as EditCellEditText,
                findCachedViewById(R.id.editCellDescription) as EditCellEditText,
                findCachedViewById(R.id.editCellCompany) as EditCellEditText,
                findCachedViewById(R.id.editCellLocation) as EditCellEditText
        )
        for (cell in mCells) {
            cell.setOnModifiedListener { type, modifiedCell, value ->
                Logger.debug("onModifiedListener, type:$type, cell: ${modifiedCell.javaClass.simpleName}, value:$value")
                // Only the cell type reaches the presenter; the cell and its value are only
                // logged.
                presenter?.onCellModified(type)
            }
        }
        (findCachedViewById(R.id.editCellDateTime) as EditCellDateTime).setFragmentManagerGetter {
            // The lambda is evaluated each time it is called, so it always returns the current
            // childFragmentManager.
            childFragmentManager
        }
        // Applies values that arrived before the view existed; call-to goes first, then the vm.
        if (pendingCallTo != null) {
            setCallTo(pendingCallTo!!)
        }
        if (pendingVm != null) {
            setVm(pendingVm!!)
        }
    }

    /**
     * Text cells show the error inline; any other type, including null, CALL_TO and HOST, falls
     * back to a long toast.
     */
    override fun showError(type: CellType?, message: String) {
        val cell = findCell(type)
        if (cell is EditCellEditText) {
            cell.setError(message)
            return
        }
        Toast.makeText(getFragmentContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun clearErrors() {
        // Only text cells are cleared, because showError puts inline errors on text cells only.
        for (cell in mEditCellEditTexts) {
            cell.clearError()
        }
    }

    override fun setCallTo(callTo: CallToInfo) {
        if (view == null || !lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            pendingCallTo = callTo
            return
        }
        (findCachedViewById(R.id.editCellCallTo) as EditCellCallTo).setIn(callTo, true)
        (findCachedViewById(R.id.editCellHost) as EditCellHost).setIn(callTo, true)
        applyCellModes()
        // Cleared after applying, so the pending value is used at most once.
        pendingCallTo = null
    }

    override fun setMode(mode: EditMode) {
        this.mode = mode
        applyCellModes()
    }

    override fun setAllowModify(allowModify: Boolean) {
        this.allowModify = allowModify
        applyCellModes()
    }

    /**
     * Copies the cell values back into vm; each cast assumes that cell's value type.
     */
    override fun fillVm(vm: VmDetail) {
        vm.setTitle((findCachedViewById(R.id.editCellTitle) as EditCellEditText).getOutValue() as String?)
        vm.setDescription((findCachedViewById(R.id.editCellDescription) as EditCellEditText).getOutValue() as String?)
        vm.setCompany((findCachedViewById(R.id.editCellCompany) as EditCellEditText).getOutValue() as String?)
        vm.setLocation((findCachedViewById(R.id.editCellLocation) as EditCellEditText).getOutValue() as String?)

        // checkNotNull throws IllegalStateException if the date-time cell has no value yet.
        val dateTime = (checkNotNull((findCachedViewById(R.id.editCellDateTime) as EditCellDateTime).getOutValue()) as DateTimeCell
                ).range
        vm.setStartTime(DateTimeCell.start(dateTime))
        vm.setEndTime(DateTimeCell.stop(dateTime))

        // A null switch value is written as false.
        vm.setAutoDialOut((findCachedViewById(R.id.editCellAutoDialOut) as EditCellSwitch).getOutValue()
                ?: false)

        val hostPair = ((findCachedViewById(R.id.editCellHost) as EditCellHost).getOutValue() as HostCell?
                )?.pair
        // Host and call-to are written only when present, so whatever vm already held is kept
        // otherwise.
        if (hostPair != null) {
            val host = HostCell.hostOf(hostPair)
            if (host != null) {
                vm.setHost(host)
            }
        }

        val callTo = (findCachedViewById(R.id.editCellCallTo) as EditCellCallTo).getOutValue() as CallToValue?
        if (callTo != null) {
            vm.setCallTo(callTo)
        }
    }

    private fun setCellAllowModify(cell: EditCell<*, *>, allow: Boolean) {
        cell.setAllowModify(allow)
    }

    private fun applyCellModes() {
        if (mode == EditMode.INVALID) {
            return
        }
        if (!this::mCells.isInitialized) {
            return
        }
        for (cell in mCells) {
            when {
                // Description, company and location hide in VIEW mode when empty and are editable
                // only with allowModify outside VIEW; for example, EDIT with allowModify false
                // leaves them visible but read-only.
                cell == findCachedViewById(R.id.editCellDescription) as EditCellEditText? ||
                        cell == findCachedViewById(R.id.editCellCompany) as EditCellEditText? ||
                        cell == findCachedViewById(R.id.editCellLocation) as EditCellEditText? -> {
                    val text = cell as EditCellEditText
                    text.visibility =
                            if (mode == EditMode.VIEW
                                    && (text.getOutValue() as CharSequence?).isNullOrEmpty()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                    setCellAllowModify(text, allowModify && mode != EditMode.VIEW)
                }
                cell == findCachedViewById(R.id.editCellTitle) as EditCellEditText? || cell == findCachedViewById(R.id.editCellHost) as EditCellHost? -> {
                    // Title and host are editable only in CREATE mode, regardless of allowModify.
                    setCellAllowModify(cell, mode == EditMode.CREATE)
                }
                else -> {
                    // Call-to, date-time and auto dial-out follow the same rule as the optional
                    // text cells, but they are never hidden.
                    setCellAllowModify(cell, allowModify && mode != EditMode.VIEW)
                }
            }
        }
    }

    private fun findCell(type: CellType?): EditCellAbs<*, *>? {
        // Types that have no cell here, and null, give null.
        return when (type) {
            CellType.TITLE -> findCachedViewById(R.id.editCellTitle) as EditCellEditText?
            CellType.DESCRIPTION -> findCachedViewById(R.id.editCellDescription) as EditCellEditText?
            CellType.COMPANY -> findCachedViewById(R.id.editCellCompany) as EditCellEditText?
            CellType.LOCATION -> findCachedViewById(R.id.editCellLocation) as EditCellEditText?
            CellType.CALL_TO -> findCachedViewById(R.id.editCellCallTo) as EditCellCallTo?
            CellType.HOST -> findCachedViewById(R.id.editCellHost) as EditCellHost?
            else -> null
        }
    }

    override fun setVm(vm: VmDetail) {
        if (view == null || !lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            pendingVm = vm
            return
        }
        Logger.debug("setVM: $vm")
        (findCachedViewById(R.id.editCellHost) as EditCellHost).setSelected(vm.hostSelection)
        for (cell in mEditCellEditTexts) {
            cell.setIn(vm, true)
        }
        (findCachedViewById(R.id.editCellDateTime) as EditCellDateTime)
                .setIn(vm, true)
        (findCachedViewById(R.id.editCellAutoDialOut) as EditCellSwitch)
                .setInitialSwitch(vm.isAutoDialOut)
        val callToValue = vm.callTo
        if (callToValue != null) {
            (findCachedViewById(R.id.editCellCallTo) as EditCellCallTo).setInitialCallTo(callToValue)
        } else {
            Logger.verbose("setVM with empty callTo")
        }
        // The access code row is shown only for a non-empty code, and tapping it copies the code.
        if (!vm.accessCode.isNullOrEmpty()) {
            (findCachedViewById(R.id.rlAccessCode) as RelativeLayout).visibility = View.VISIBLE
            (findCachedViewById(R.id.tvAccessCode) as AppCompatTextView).text = vm.accessCode
            (findCachedViewById(R.id.rlAccessCode) as RelativeLayout).setOnClickListener { v -> copyAccessCode(vm, v) }
        } else {
            (findCachedViewById(R.id.rlAccessCode) as RelativeLayout).visibility = View.GONE
        }
        // Modes are applied after filling, because visibility in VIEW mode depends on the text
        // just set.
        applyCellModes()
        pendingVm = null
    }

    private fun copyAccessCode(vm: VmDetail, v: View) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Puts the access code on the system clipboard as plain text.
        clipboard.text = vm.accessCode
        Toast.makeText(requireContext(), "Copied access code to clipboard", Toast.LENGTH_SHORT).show()
    }

}
