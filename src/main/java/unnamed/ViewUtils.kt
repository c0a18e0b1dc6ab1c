package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** Small setters the contacts screen applies to its views. */
object ViewUtils {
    fun setBackgroundResource(view: View, resId: Int) = view.setBackgroundResource(resId)

    fun setTextColor(view: TextView, color: Int) = view.setTextColor(color)

    fun setImageResource(view: ImageView, resId: Int) = view.setImageResource(resId)
}
