/*
 * Sets the text colour; color is a colour value, not a resource id.
 */
package unnamed

import android.widget.TextView

object TextColorUtils {
    @JvmStatic
    fun setTextColor(view: TextView, color: Int) = view.setTextColor(color)
}
