@file:JvmName("ViewVisibility")

package unnamed

import android.content.res.ColorStateList
import android.view.View

/** [ViewExtensionsKt.show] as an extension. */
fun View.show() = ViewExtensionsKt.show(this)

/** [ViewExtensionsKt.hide] as an extension. */
fun View.hide() = ViewExtensionsKt.hide(this)

/** Tints the view's background with the colour. */
fun View.setBackgroundTint(color: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
}
