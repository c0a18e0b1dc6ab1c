/*
 * Shows a host picker as a spinner inside an editable cell and turns the cell's CallToInfo input
 * into the chosen HostCell. Each conversion reloads the adapter from the input's host map, then
 * selects either a key that setSelected stored before that key was in the list, or the first
 * entry. User picks reach setOut through the selection listener, along with a flag that says
 * whether the user made them. The adapter maps positions onto the map's entries in order, so
 * spinner positions and host keys stay aligned.
 */
package com.welsanor.virtualmeeting.ui.edit.components.cells

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.welsanor.virtualmeeting.R
import com.welsanor.virtualmeeting.ui.components.UserSelectedSpinner
import unnamed.CallToInfo
import unnamed.CellType
import unnamed.HostCell
import unnamed.Logger

class EditCellHost @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = R.style.VirtualMeetingTheme_Detail_Cell
) : EditCellAbs<CallToInfo, HostCell?>(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Host key that setSelected was asked for while the adapter had no such key. It is kept until
     * a later conversion finds it, and it is cleared by a null key or by a successful match.
     */
    private var pendingSelection: String? = null
    private var ignoreSelection = false

    private val adapter = SpinnerAdapter(context)

    /**
     * Selection changes are handled in onUserItemSelected, while the plain onItemSelected and
     * onNothingSelected are left empty. A position outside the list gives a null HostCell, which
     * is still passed on to setOut.
     */
    private val itemSelectedListener = object: UserSelectedSpinner.UserSelectionListener {
        override fun onUserItemSelected(parent: AdapterView<*>?, view: View?, isSelectionFromUser: Boolean, position: Int, id: Long) {
            super.onUserItemSelected(parent, view, isSelectionFromUser, position, id)
            Logger.log("EditCellHost onItemSelected byUser:$isSelectionFromUser position:$position, ${parent?.adapter?.javaClass?.simpleName}")
            val hostPair = adapter.getItemPairOrNull(position)
            setOut(hostPair, isSelectionFromUser)
        }

        override fun onSpinnerOpened() {
            super.onSpinnerOpened()
            Logger.log("EditCellHost onUserOpenedMenu")
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    // Refreshes the host list from the input and returns the host currently selected in the spinner.
    override var inputOutputCellConverter: (type: CellType, old: CallToInfo) -> HostCell? = { contentType, input ->
        check(contentType == CellType.HOST)
        adapter.setItems(input.hosts)
        val pending = pendingSelection
        if (pending == null) {
            // The check above throws IllegalStateException for any cell type but HOST. With no
            // pending key, the first host is picked without animation whenever the reloaded list
            // is not empty; an empty list leaves the spinner's selection as it is.
            if (adapter.count > 0) mSpinner.setSelection(0, false)
        } else {
            // A pending key that is still missing after the reload stays pending, and the spinner
            // keeps its old position, so the value returned below may not be that host.
            setSelected(pending)
        }
        mSpinner.selectedItem as? HostCell
    }

    private val organizerText: AppCompatTextView
    /**
     * Declared lateinit because init looks it up, after the converter lambda that reads it has
     * been built; the lambda only runs later, once the spinner is set.
     */
    private lateinit var mSpinner: UserSelectedSpinner

    /**
     * Property initializers and init run in declaration order, so adapter and itemSelectedListener
     * must be declared above this block to be non-null when they are handed to the spinner.
     */
    init {
        View.inflate(this.context, R.layout.view_spinnercell_organizer, this)
        organizerText = findViewById(R.id.tvOrganizer)
        mSpinner = findViewById(R.id.spinOrganizer)
        mSpinner.onItemSelectedListener = itemSelectedListener
        mSpinner.adapter = adapter
    }

    fun setSelected(key: String?) {
        if (key == null) pendingSelection = null
        else {
            // When given a host-name to select, we attempt to find its position in the spinner.
            // If it is found, we reset pending selection and explicitly select it.
            // If it is not found, we wait for the list of items in the spinner to be updated,
            // in which case we call this method again.
            val position = adapter.indexOfKey(key)
            // Example: with keys [a, b], setSelected("b") selects position 1 and clears
            // pendingSelection, while setSelected("c") gets -1 and stores "c" for the next reload.
            if (position == -1) pendingSelection = key
            else {
                pendingSelection = null
                ignoreSelection = true
                mSpinner.setSelection(position, false)
                ignoreSelection = false
            }
        }
    }

    override fun setTitle3(newTitle: String?) {
        organizerText.text = newTitle
    }

    override fun bindOut(newValue: HostCell?) {
        // Passes only the host's pair, or null when there is no host, to the onValueSelected hook,
        // which does nothing here.
        newValue as HostCell?
        onValueSelected(newValue?.pair)
    }

    open fun onValueSelected(value: Pair<String, String>?) {

    }

    override fun setAllowModify(editable: Boolean) {
        // Disabling the spinner stops the user from opening it; setSelected can still change the
        // selection from code.
        mSpinner.isEnabled = editable
    }

    /**
     * Items follow the map's iteration order, so position i matches the i-th entry of the
     * LinkedHashMap. A null map gives an empty list.
     */
    class SpinnerAdapter(private val context: Context): BaseAdapter() {
        private var items: List<HostCell> = emptyList()

        /**
         * Returns -1 when no item's key matches, and setSelected treats that as a key that has not
         * loaded yet.
         */
        fun indexOfKey(key: String) = items.indexOfFirst { it.getKey() == key }

        fun setItems(items: LinkedHashMap<String, String>?) {
            this.items = items?.map { HostCell(Pair(it.key, it.value)) } ?: emptyList()
            notifyDataSetChanged()
        }

        override fun getCount(): Int = items.size
        /**
         * getItem and getItemPair throw on an index outside the list, while getItemPairOrNull
         * returns null instead.
         */
        override fun getItem(index: Int): Any = getItemPair(index)
        fun getItemPair(index: Int) = items[index]
        fun getItemPairOrNull(index: Int) = items.getOrNull(index)
        override fun getItemId(position: Int) = position.toLong()

        /**
         * Builds a new TextView on every call and shows the item's valueForPairI text, or no text
         * for a position past the end.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val spinnerView = inflateDropdown(convertView, context)
            spinnerView.text = getItemPairOrNull(position)?.let(HostCell::valueForPairI)
            return spinnerView
        }

        companion object {
            private fun inflateDropdown(convertView: View?, context: Context): TextView =
                    View.inflate(context, R.layout.virtualmeeting_spinner_dropdown_item, null) as TextView
        }
    }

}
