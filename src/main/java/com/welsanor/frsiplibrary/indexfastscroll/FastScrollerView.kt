package com.welsanor.frsiplibrary.indexfastscroll

import unnamed.FastScrollItemIndicator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical index beside a list (A, B, C ...): one entry per distinct indicator of the list's
 * items, in list order. Touching an entry scrolls the list to the first item that has it and tells
 * the listeners (a [FastScrollerThumbView]).
 */
class FastScrollerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /** Told the indicator touched and the list position it scrolled to; null once the touch ends. */
    val itemIndicatorSelectedCallbacks = mutableListOf<(FastScrollItemIndicator?, Int) -> Unit>()
    private var recyclerView: RecyclerView? = null
    private var indicatorOf: (Int) -> FastScrollItemIndicator? = { null }
    private var entries: List<Pair<FastScrollItemIndicator, Int>> = emptyList()

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    fun setupWithRecyclerView(recyclerView: RecyclerView, getItemIndicator: (Int) -> FastScrollItemIndicator?) {
        this.recyclerView = recyclerView
        indicatorOf = getItemIndicator
        recyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> update() }
        update()
    }

    /** Rebuilds the index from the list's current items. */
    private fun update() {
        val count = recyclerView?.adapter?.itemCount ?: 0
        val found = LinkedHashMap<FastScrollItemIndicator, Int>()
        for (position in 0 until count) indicatorOf(position)?.let { found.putIfAbsent(it, position) }
        val list = found.toList()
        if (list == entries) return
        entries = list
        removeAllViews()
        list.forEach { (indicator, _) ->
            addView(TextView(context).apply {
                text = (indicator as FastScrollItemIndicator.Text).text
                gravity = Gravity.CENTER
            }, LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f))
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (entries.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val index = (event.y / height * entries.size).toInt().coerceIn(0, entries.size - 1)
                val (indicator, position) = entries[index]
                (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
                    ?: recyclerView?.scrollToPosition(position)
                itemIndicatorSelectedCallbacks.forEach { it(indicator, position) }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                itemIndicatorSelectedCallbacks.forEach { it(null, -1) }
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
