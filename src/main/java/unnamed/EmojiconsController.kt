package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.rockerhieu.emojicon.EmojiconsFragment

/**
 * The emoji panel of a text field: [toggle] opens the picker ([fragment], a new one when null) in
 * [container] in place of the keyboard, or closes it again; touching the field closes it.
 */
class EmojiconsController(
    private val activity: FragmentActivity,
    private val editText: EditText,
    private val container: ViewGroup,
    private val fragment: EmojiconsFragment?,
    private val toggle: View
) {
    fun setup() {
        toggle.setOnClickListener { if (container.visibility == View.VISIBLE) close() else open() }
        editText.setOnClickListener { close() }
    }

    private fun open() {
        if (activity.supportFragmentManager.findFragmentById(container.id) == null) {
            activity.supportFragmentManager.beginTransaction().replace(container.id, fragment ?: EmojiconsFragment()).commit()
        }
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(editText.windowToken, 0)
        container.visibility = View.VISIBLE
    }

    private fun close() {
        container.visibility = View.GONE
    }
}
