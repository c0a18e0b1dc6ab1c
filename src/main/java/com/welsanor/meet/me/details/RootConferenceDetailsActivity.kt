/*
 * Drives one room's screen through a ConferenceDetailsPresenter. onCreate builds the subclass's
 * adapter, helper and presenter, attaches the presenter with the room number from the intent, and
 * loads. The presenter answers through showParticipants, showLocked, showError and setRefreshing.
 * Menu and row actions go to the presenter, and those that need input or confirmation pass through
 * the helper's dialogs first. The lock state lives in a field that showLocked updates and the menu
 * reads when it is prepared.
 */
package com.welsanor.meet.me.details

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welsanor.meetMe.conference.details.FrsipConferenceDetailsActivity
import com.welsanor.virtualmeeting.R
import unnamed.ConferenceDetailsAdapter
import unnamed.ConferenceDetailsHelper
import unnamed.ConferenceDetailsPresenter
import unnamed.ConferenceDetailsView
import unnamed.ConferenceParticipant

/**
 * One conference room: its participants (pull to reload), muting and removing them, locking the
 * room, changing its password and inviting a number. The app gives the presenter, adapter,
 * dialogs and colours: getThemeResId the toolbar colour, getLayoutResId the status bar colour.
 */
abstract class RootConferenceDetailsActivity : FrsipConferenceDetailsActivity(), ConferenceDetailsView,
    ConferenceDetailsAdapter.Listener {
    private lateinit var presenter: ConferenceDetailsPresenter
    private lateinit var adapter: ConferenceDetailsAdapter
    private lateinit var helper: ConferenceDetailsHelper
    private lateinit var swipeRefresh: SwipeRefreshLayout
    /**
     * Last state from showLocked; it is false until the presenter reports, so the menu first
     * offers to lock and lock(true) is sent.
     */
    private var locked = false

    // a colour here; it takes the name of the (hidden) theme getter of Context, which the screen does not use
    abstract override fun getThemeResId(): Int
    abstract fun createDetailsPresenter(): ConferenceDetailsPresenter
    abstract fun createDetailsAdapter(): ConferenceDetailsAdapter
    abstract fun createDetailsHelper(): ConferenceDetailsHelper
    abstract fun getLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conference)
        // the list screen's layout: its tab strip has no tabs here
        findViewById<View>(R.id.tlConference).visibility = View.GONE
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The toolbar colour comes from getThemeResId, unlike the list screen, where that value
        // colours the status bar.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, getThemeResId()))
        window.statusBarColor = ContextCompat.getColor(this, getLayoutResId())
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is the room name, or the number when the intent has no name; the number is
        // empty when that extra is missing too.
        title = conferenceName ?: conferenceNumber
        // The adapter's row clicks come back to onMuteClicked and onKickClicked here.
        adapter = createDetailsAdapter().also { it.listener = this }
        helper = createDetailsHelper()
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@RootConferenceDetailsActivity)
            adapter = this@RootConferenceDetailsActivity.adapter
        }
        presenter = createDetailsPresenter()
        // Attached with the room number before the first load and before pull-to-refresh can call
        // load.
        presenter.attach(this, this, conferenceNumber)
        swipeRefresh = findViewById(R.id.swipeRefreshLayout)
        swipeRefresh.setOnRefreshListener { presenter.load() }
        presenter.load()
    }

    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_conference_details, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The lock item's title follows locked; showLocked invalidates the menu so this runs again
        // after each change.
        menu.findItem(R.id.action_lock).setTitle(if (locked) R.string.conference_unlock else R.string.conference_lock)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            // Asks for the opposite of the last reported state; the title only changes when the
            // presenter calls showLocked.
            R.id.action_lock -> presenter.lock(!locked)
            // The helper asks for the text and calls back with it; nothing reaches the presenter
            // without that callback.
            R.id.action_password -> helper.askNewPassword(this) { presenter.changePassword(it) }
            R.id.action_invite -> helper.askNumberToInvite(this) { presenter.invite(it) }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun showParticipants(participants: List<ConferenceParticipant>) {
        adapter.showParticipants(participants)
        findViewById<TextView>(R.id.tvEmpty).visibility = if (participants.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun showLocked(locked: Boolean) {
        this.locked = locked
        invalidateOptionsMenu()
    }

    override fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun setRefreshing(refreshing: Boolean) {
        swipeRefresh.isRefreshing = refreshing
    }

    /**
     * Toggles from the participant's current muted flag: a muted participant is unmuted, and the
     * reverse.
     */
    override fun onMuteClicked(participant: ConferenceParticipant) = presenter.mute(participant, !participant.muted)

    /**
     * Removal waits for the helper's confirmation; presenter.kick runs only inside its callback.
     */
    override fun onKickClicked(participant: ConferenceParticipant) =
        helper.confirmKick(this, participant) { presenter.kick(participant) }
}
