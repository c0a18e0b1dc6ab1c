// The views of layout activity_virtual_meeting_edit3, as the Kotlin Android Extensions plugin
// made them: properties of the activity looking their view up by id.
package kotlinx.android.synthetic.main.activity_virtual_meeting_edit3

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.welsanor.virtualmeeting.R
import com.welsanor.virtualmeeting.ui.components.SwipeLockableViewPager

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)

val Activity.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)

val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)

val Activity.viewPager: SwipeLockableViewPager get() = findViewById(R.id.viewPager)
