/*
 * Lays out one row of a meeting list: a horizontal line with a single-line time label and a detail
 * label that fills the remaining width, and a 1dp grey divider below it. The child views are
 * created lazily on first access, which happens in init, and setData later fills them and sets the
 * row's click action. The companion caches LayoutParams objects on first use, so every cell in the
 * process shares the same params instances for its time, detail and divider views.
 */
package com.welsanor.virtualmeeting.ui.list

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.welsanor.virtualmeeting.R
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textSizeDimen
import unnamed.DpConverter

class VirtualMeetingCell(context: Context, attrs: AttributeSet?, defStyle: Int): LinearLayout(context, attrs, defStyle) {

    /**
     * The right padding of 30 is in raw pixels, unlike the dp-based paddings set in init.
     */
    private val timeTextLazy = lazy {
        AppCompatTextView(context).apply {
            maxLines = 1
            textSizeDimen = R.dimen.list_virtual_meeting_time_text_size
            layoutParams = getOrCreateTimeParams(context)
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            rightPadding = 30
            textColor = ContextCompat.getColor(context, R.color.blue)
        }
    }
    private val timeTextView get() = timeTextLazy.value

    /**
     * A width of 0 with weight 1 lets the detail label take all the width that the time label
     * leaves free.
     */
    private val detailTextLazy = lazy {
        AppCompatTextView(context).apply {
            layoutParams = getOrCreateWeightParams(context)
            textSizeDimen = R.dimen.list_virtual_meeting_detail_text_size
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            leftPadding = 30
        }
    }
    private val detailTextView get() = detailTextLazy.value

    private val dividerLazy = lazy {
        View(context).apply {
            this.layoutParams = getOrCreateDividerParams(context)
            // Grey at alpha 70 out of 255 draws a faint line.
            setBackgroundColor(ColorUtils.setAlphaComponent(Color.GRAY, 70))
        }
    }
    private val dividerView get() = dividerLazy.value

    init {
        layoutParams = getFullWidthParams() // Set width to match parent explicitly
        orientation = VERTICAL
        // Example: at density 2 the row gets 26px of top padding and 80px of left padding. The
        // inner row reuses the 26px as its bottom padding, so the text sits between equal gaps
        // above and below.
        val paddingTop = DpConverter.toPx(13f, context).toInt()
        val paddingLeft = DpConverter.toPx(40f, context).toInt()
        setPadding(paddingLeft, paddingTop, 0, 0)

        with(LinearLayout(context)) {
            orientation = HORIZONTAL
            bottomPadding = paddingTop
            addView(timeTextView)
            addView(detailTextView)
            // The inner row is added before the divider, which puts the divider under the texts in
            // this vertical layout.
            this@VirtualMeetingCell.addView(this)
        }

        addView(dividerView)
    }

    fun setData(time: String, detail: String, divider: Boolean = false, onClickListener: () -> Unit) {
        timeTextView.text = time
        detailTextView.text = detail
        // INVISIBLE keeps the divider's 1dp of space, so rows have the same height whether or not
        // it shows.
        dividerView.visibility = if (divider) VISIBLE else INVISIBLE
        // Each call replaces the previous click listener.
        setOnClickListener(View.OnClickListener { onClickListener() })
    }

    companion object {
        private var timeParams: LinearLayout.LayoutParams? = null
        /**
         * Built on the first call and returned unchanged to every later cell, so changing it
         * alters the time label of all cells.
         */
        private fun getOrCreateTimeParams(context: Context): LinearLayout.LayoutParams = timeParams ?: LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
            timeParams = this
        }

        private var weightParams: LinearLayout.LayoutParams? = null
        private fun getOrCreateWeightParams(context: Context): LinearLayout.LayoutParams = weightParams ?: LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            weight = 1f
            weightParams = this
        }

        private val fullWidthParamsLazy = lazy { FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
        private fun getFullWidthParams(): FrameLayout.LayoutParams = fullWidthParamsLazy.value

        private var dividerParams: LinearLayout.LayoutParams? = null
        /**
         * The 1dp height is converted using the context of the first cell that asks; later calls
         * return that cached object whatever context they pass.
         */
        private fun getOrCreateDividerParams(context: Context): LinearLayout.LayoutParams = dividerParams ?: LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DpConverter.toPx(1f, context).toInt()
        ).apply {
            dividerParams = this
        }
    }
}
