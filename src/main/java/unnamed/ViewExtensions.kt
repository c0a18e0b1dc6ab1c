/*
 * Wraps Android listener setters so callers pass plain Kotlin lambdas, each receiving the
 * arguments the framework listener gets.
 */
package unnamed

import android.view.View
import android.widget.CompoundButton

/** Listener helpers of the contacts screen. */
object ViewExtensions {
    fun onClick(view: View, action: (View) -> Unit) = view.setOnClickListener { action(it) }

    fun onCheckedChange(button: CompoundButton, action: (CompoundButton, Boolean) -> Unit) =
        button.setOnCheckedChangeListener { b, checked -> action(b, checked) }
}
