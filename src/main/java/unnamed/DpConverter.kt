package unnamed

import android.content.Context
import android.util.TypedValue

/** Converts sizes for views built in code. */
object DpConverter {
    /** dp to pixels on context's screen. */
    @JvmStatic
    fun toPx(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
