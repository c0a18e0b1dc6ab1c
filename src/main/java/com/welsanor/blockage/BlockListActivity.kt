/*
 * Hosts BlockingListFragment in the shared fragment-host layout, with a toolbar whose up arrow
 * finishes the activity, and calls refresh on the BlockListManager instance each time the activity
 * is created.
 */
package com.welsanor.blockage

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welsanor.messaging.R
import com.welsanor.messaging.fragments.BlockingListFragment
import unnamed.BlockListManager

/** The account's block list, read anew from the server; a tap on a contact unblocks it. */
class BlockListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_host)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.blocked_contacts)
        // The fragment is added only on a fresh start, because after a recreation the fragment
        // manager restores the previous one itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.flFragmentContainer, BlockingListFragment()).commit()
        }
        // This runs on every onCreate, including recreations, unlike the fragment transaction
        // above.
        BlockListManager.HOLDER.getInstance(this).refresh()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
