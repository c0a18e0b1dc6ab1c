/*
 * Shows the text of the touched index entry: setupWithFastScroller hides the bubble and adds a
 * callback to the scroller, which sets the text and shows the bubble for a text indicator, else
 * hides it.
 */
package com.welsanor.frsiplibrary.indexfastscroll

import unnamed.FastScrollItemIndicator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** The bubble showing the index entry being touched on a [FastScrollerView]. */
class FastScrollerThumbView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }

    fun setupWithFastScroller(fastScrollerView: FastScrollerView) {
        hide()
        fastScrollerView.itemIndicatorSelectedCallbacks += { indicator, _ ->
            if (indicator is FastScrollItemIndicator.Text) {
                text = indicator.text
                visibility = View.VISIBLE
            } else {
                // Also reached with null when the touch ends, so the bubble disappears on release.
                hide()
            }
        }
    }

    private fun hide() {
        visibility = View.INVISIBLE
    }
}
