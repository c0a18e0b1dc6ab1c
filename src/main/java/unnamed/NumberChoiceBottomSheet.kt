/*
 * Shows a contact's name above one row per extension, each row labelled with its type and value.
 * Tapping a row sets the fragment result on the parent fragment manager and closes the sheet. The
 * choices travel in the arguments bundle rather than in fields, so they survive when the system
 * recreates the fragment through the no-argument constructor.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Lets the user pick which of a contact's IM extensions or SMS numbers a chat goes to. The pick is
 * handed back as the fragment result "com.welsanor.messaging.v2.NumberSwitchBottomSheetDialog.RESULT"
 * with the extension and its type ("IM" or "SMS").
 */
class NumberChoiceBottomSheet() : BottomSheetDialogFragment() {
    /**
     * The values and types arrays are built from the same list in the same order, so index i in
     * one matches index i in the other.
     */
    constructor(account: AccountInstance) : this() {
        arguments = bundleOf(
            NAME to account.name,
            VALUES to account.extensions.map { it.value }.toTypedArray(),
            TYPES to account.extensions.map { it.type }.toTypedArray())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // 16dp of padding converted to pixels, e.g. 32 px on a screen of density 2.0.
        val padding = (16 * resources.displayMetrics.density).toInt()
        list.addView(TextView(context).apply {
            text = arguments?.getString(NAME)
            setPadding(padding, padding, padding, padding)
        })
        // Missing arguments give empty arrays, which leaves only the title row.
        val values = arguments?.getStringArray(VALUES) ?: emptyArray()
        val types = arguments?.getStringArray(TYPES) ?: emptyArray()
        values.forEachIndexed { i, value ->
            list.addView(TextView(context).apply {
                // The type is read at the value's own index, giving rows such as "SMS  +15550102".
                // The two arrays must therefore be the same length.
                text = "${types[i]}  $value"
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    // The result is set on parentFragmentManager, so the listener must be
                    // registered there under RESULT to receive the pick.
                    parentFragmentManager.setFragmentResult(RESULT, bundleOf(SELECTED_EXTENSION_KEY to value, SELECTED_EXTENSION_TYPE_KEY to types[i]))
                    dismiss()
                }
            })
        }
        return list
    }

    companion object {
        const val RESULT = "com.welsanor.messaging.v2.NumberSwitchBottomSheetDialog.RESULT"
        const val SELECTED_EXTENSION_KEY = "com.welsanor.messaging.v2.NumberSwitchBottomSheetDialog.SELECTED_EXTENSION_KEY"
        const val SELECTED_EXTENSION_TYPE_KEY = "com.welsanor.messaging.v2.NumberSwitchBottomSheetDialog.SELECTED_EXTENSION_TYPE_KEY"
        private const val NAME = "name"
        private const val VALUES = "values"
        private const val TYPES = "types"
    }
}
