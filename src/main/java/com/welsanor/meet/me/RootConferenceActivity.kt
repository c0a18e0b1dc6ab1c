/*
 * Shows the rooms from a ConferencePresenter the subclass creates. onCreate attaches it, onResume
 * and pull-to-refresh call load, and it answers through showConferences, showError and
 * setRefreshing until onDestroy detaches it. A tapped room starts the subclass's details screen
 * with the room's number and name. The meetings tab keeps a fragment found or added in flMeetings,
 * and activity results reach its presenter. The tab strip switches which of the rooms and meetings
 * containers is visible.
 */
package com.welsanor.meet.me

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.welsanor.meetMe.conference.details.FrsipConferenceDetailsActivity
import com.welsanor.virtualmeeting.base.BaseActivity
import com.welsanor.virtualmeeting.R
import unnamed.Conference
import unnamed.ConferenceListView
import unnamed.ConferencePresenter
import unnamed.MeetingListFragment
import unnamed.MeetingListPresenter
import unnamed.MeetingListPresenterImpl

/**
 * The account's meet-me conference rooms (pull to reload); tapping one opens the app's details
 * screen for it. A second tab shows the account's virtual meetings (MeetingListFragment, its
 * presenter working in this screen's scope and hearing the meeting editor's result here).
 * getThemeResId gives the status bar colour.
 */
abstract class RootConferenceActivity : BaseActivity(), ConferenceListView {
    private lateinit var presenter: ConferencePresenter
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var meetingsPresenter: MeetingListPresenter
    /**
     * Made with the activity; showConferences swaps its whole room list.
     */
    private val adapter = RoomAdapter()

    /**
     * Started for a tapped room by FrsipConferenceDetailsActivity.start.
     */
    abstract fun getConferenceDetailsActivityClass(): Class<out FrsipConferenceDetailsActivity>
    /**
     * Called once per onCreate; the result is attached to this screen at once.
     */
    abstract fun createConferencePresenter(): ConferencePresenter
    // a colour here; it takes the name of the (hidden) theme getter of Context, which the screen does not use
    abstract override fun getThemeResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conference)
        window.statusBarColor = ContextCompat.getColor(this, getThemeResId())
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.conference_list_title)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@RootConferenceActivity)
            adapter = this@RootConferenceActivity.adapter
        }
        presenter = createConferencePresenter()
        // Attached before pull-to-refresh or onResume can call load.
        presenter.attach(this, this)
        swipeRefresh = findViewById(R.id.swipeRefreshLayout)
        swipeRefresh.setOnRefreshListener { presenter.load() }
        // After recreation the restored fragment in flMeetings is reused; a new one is committed
        // only when none is there.
        val meetings = supportFragmentManager.findFragmentById(R.id.flMeetings) as? MeetingListFragment
            ?: MeetingListFragment().also { supportFragmentManager.beginTransaction().replace(R.id.flMeetings, it).commit() }
        meetingsPresenter = MeetingListPresenterImpl(this, meetings)
        val tabs = findViewById<TabLayout>(R.id.tlConference)
        // Tabs are added before the listener, so it first runs on a user's tab change; until then
        // the containers keep the visibility the layout gives them.
        tabs.addTab(tabs.newTab().setText(R.string.conference_list_title))
        tabs.addTab(tabs.newTab().setText(R.string.virtual_meeting_list_title))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 shows only the rooms, 1 only the meetings.
                findViewById<View>(R.id.flRooms).visibility = if (tab.position == 0) View.VISIBLE else View.GONE
                findViewById<View>(R.id.flMeetings).visibility = if (tab.position == 1) View.VISIBLE else View.GONE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs after every onCreate too, so the first list needs no pull.
        presenter.load()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the codes are forwarded; the result Intent is not.
        meetingsPresenter.onActivityResult(requestCode, resultCode)
    }

    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up in the toolbar closes this screen rather than navigating to a parent.
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        finish()
        return true
    }

    override fun showConferences(conferences: List<Conference>) {
        adapter.rooms = conferences
        // Rooms are swapped wholesale, so the whole list is redrawn.
        adapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.tvEmpty).visibility = if (conferences.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun setRefreshing(refreshing: Boolean) {
        swipeRefresh.isRefreshing = refreshing
    }

    private inner class RoomAdapter : RecyclerView.Adapter<RoomAdapter.Holder>() {
        var rooms: List<Conference> = emptyList()

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.tvTitle)
            val subtitle: TextView = view.findViewById(R.id.tvPrimarySubtitle)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_conference_item, parent, false)
            // The row layout has mute and remove buttons; room rows hide both.
            view.findViewById<View>(R.id.ivMute).visibility = View.GONE
            view.findViewById<View>(R.id.ivKick).visibility = View.GONE
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val room = rooms[position]
            // Example: a room with an empty name and number 300 shows 300.
            holder.title.text = room.name.ifEmpty { room.number }
            // The string gets the number and participant count, in its locked or plain form.
            holder.subtitle.text = getString(
                if (room.locked) R.string.conference_room_locked else R.string.conference_room, room.number, room.participantCount)
            holder.itemView.setOnClickListener {
                // Uses the room bound to this row, so a recycled row opens the room it now shows.
                FrsipConferenceDetailsActivity.start(this@RootConferenceActivity, getConferenceDetailsActivityClass(), room.number, room.name)
            }
        }

        override fun getItemCount() = rooms.size
    }
}
