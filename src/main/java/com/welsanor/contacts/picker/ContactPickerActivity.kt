/*
 * Shows a tabbed contact picker and returns the chosen contact's name and one of its numbers to
 * the calling activity as the activity result. onCreate adds a LoaderFragment, installs a one-page
 * ViewPager adapter and, unless PermissionUtils reports the phone-contacts tab as hidden, posts a
 * call that starts loading and rebuilds the adapter with one or two pages from the load callbacks.
 * Each page is a ContactListFragment paired with a loader that is given this activity. Picks
 * arrive in onContactSelected, which shows a single-choice dialog of numbers; its Select button
 * sets the result and finishes.
 */
package com.welsanor.contacts.picker

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.welsanor.contacts.R
import com.google.android.material.tabs.TabLayout
import unnamed.ContactListFragment
import unnamed.DeviceUtils
import unnamed.ContactSelectionHost
import unnamed.FrsipContactsLoader
import unnamed.LoadStateCallbacks
import unnamed.LoaderFragment
import unnamed.PermissionUtils
import unnamed.PhoneContactsLoader

/**
 * A contact picker activity.
 *
 *
 * It allows user to select a contact from the app's own contacts and phone contacts and
 * notify the calling activity with the name and number (if available) of the selected contact
 * using the result of an [android.content.Intent] on
 * [android.app.Activity].
 *
 */
class ContactPickerActivity : AppCompatActivity(), ContactSelectionHost.ContactSelectionListener {
    /**
     * Hold the dialog's current choice: onContactSelected resets them to the first entry for each
     * contact, the item listener updates them, and the Select button reads selectedNumber.
     */
    private var selectedNumber: String = ""
    private var selectedIndex: Int = 0
    private val tag: String? = ContactPickerActivity::class.java.simpleName
    private var viewPager: ViewPager? = null
    private var pagerAdapter: ContactPagerAdapter? = null
    private var loaderFragment: LoaderFragment? = null
    private var loadingLayout: FrameLayout? = null

    /**
     * An empty map shows a toast and returns early, so numbersList[0] below is only reached with
     * at least one entry.
     */
    override fun onContactSelected(contactName: String, numbers: Map<String, String>, justTalk: Boolean) {
        if (numbers.isEmpty()) {
            Toast.makeText(this, getString(R.string.please_choose_a_valid_contact), Toast.LENGTH_LONG)
                    .show()
            return
        }
        // Each entry is shown as "key (value)", or as the bare key when the value is empty, e.g.
        // "555 (Mobile)" or "555". Labels and numbersList come from the same map in the same
        // order, so dialog index i maps to numbersList[i].
        val numbersDescription = numbers.map { if (it.value.isEmpty()) it.key else "${it.key} (${it.value})" }.toTypedArray()
        val numbersList = ArrayList(numbers.keys)
        selectedIndex = 0
        selectedNumber = numbersList[0] // default first
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(contactName)
        alertDialogBuilder.setSingleChoiceItems(numbersDescription, selectedIndex) { _, index ->
            selectedIndex = index
            selectedNumber = numbersList[index]
        }
        alertDialogBuilder.setPositiveButton(getString(R.string.select)) { _, _ ->
            val resultIntent = Intent()
            resultIntent.putExtra(EXTRA_CONTACT_NAME, contactName)
            resultIntent.putExtra(EXTRA_CONTACT_NUMBER, selectedNumber)
            // The result code is RESULT_CODE (5), not RESULT_OK, so a caller must compare against
            // this constant.
            setResult(RESULT_CODE, resultIntent)
            finish()
        }
        alertDialogBuilder.show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeviceUtils.setStatusBarColor(this, R.color.colorPrimaryDark)
        setContentView(R.layout.activity_contact_picker)
        // commit() is asynchronous, so the fragment may not be attached yet; the Handler post on
        // the main looper defers startLoading until after onCreate returns.
        showLoaderFragment()
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.select_a_contact)
        loadingLayout = findViewById<View>(R.id.flLoading) as FrameLayout
        viewPager = findViewById<View>(R.id.vpTransfer) as ViewPager

        viewPager?.offscreenPageLimit = 1
        // Count 1 shows only the position-0 tab until loading reports back.
        pagerAdapter = ContactPagerAdapter(supportFragmentManager, 1)
        viewPager?.adapter = pagerAdapter
        val tabLayout = findViewById<View>(R.id.tlTransferType) as TabLayout
        tabLayout.setupWithViewPager(viewPager)

        // When the tab is hidden, no loading starts and the picker keeps the single first tab.
        if (!PermissionUtils.isPhoneContactsTabHidden(this)) {
            Handler().post { setupTabsWhenLoaded(tabLayout) }
        }
    }


    /**
     * Each callback replaces the adapter instead of changing its count: onLoaded keeps one page,
     * onLoadedAll builds two, making position 1 the phone-contacts tab. setupWithViewPager runs
     * again so the tabs are rebuilt from the new adapter's titles, and offscreenPageLimit follows
     * the page count.
     */
    private fun setupTabsWhenLoaded(tabLayout: TabLayout) {
        loaderFragment?.startLoading(RESULT_CODE,
                object : LoadStateCallbacks.Callback {
                    override fun onLoaded() {
                        viewPager?.offscreenPageLimit = 1
                        pagerAdapter = ContactPagerAdapter(supportFragmentManager, 1)
                        viewPager?.adapter = pagerAdapter
                        tabLayout.setupWithViewPager(viewPager)
                    }

                    override fun onLoadedAll() {
                        viewPager?.offscreenPageLimit = 2
                        pagerAdapter = ContactPagerAdapter(supportFragmentManager, 2)
                        viewPager?.adapter = pagerAdapter
                        tabLayout.setupWithViewPager(viewPager)
                    }
                })
    }

    /**
     * adapterType is the page count, 1 or 2; position 0 is the first tab and any other position is
     * the phone-contacts tab.
     */
    inner class ContactPagerAdapter(fm: FragmentManager, private val adapterType: Int) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return createFragment(position)
        }

        override fun getCount(): Int {
            return adapterType
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return getTabTitle(position)
        }

        /**
         * The loader is not stored here; it receives the application context, the new fragment and
         * this activity, and only the fragment is returned.
         */
        private fun createFragment(pos: Int): Fragment {
            val fragment = ContactListFragment()
            when (pos) {
                0 -> FrsipContactsLoader(applicationContext, fragment, this@ContactPickerActivity)
                else -> PhoneContactsLoader(applicationContext, fragment, this@ContactPickerActivity)
            }
            return fragment
        }

        private fun getTabTitle(position: Int): String {
            return when (position) {
                0 -> getString(R.string.frsip_contacts)
                else -> getString(R.string.phone_contacts)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // The toolbar's up arrow behaves like Back, leaving without a result being set.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the [LoaderFragment].
     */
    private fun showLoaderFragment() {
        val fragment = LoaderFragment.newInstance()
        supportFragmentManager.beginTransaction()
                .add(fragment, LoaderFragment.TAG)
                .commit()
        loaderFragment = fragment
    }

    /**
     * The extra keys are prefixed with the fully qualified class name.
     */
    companion object {

        /**
         * A key for obtaining the contact name from the intent result.
         */
        const val EXTRA_CONTACT_NAME = "com.welsanor.contacts.picker.ContactPickerActivity.CONTACT_NAME"

        /**
         * A key for obtaining the contact number from the intent result.
         */
        const val EXTRA_CONTACT_NUMBER = "com.welsanor.contacts.picker.ContactPickerActivity.CONTACT_NUMBER"

        /**
         * The result code passed back with the selected contact.
         */
        const val RESULT_CODE = 5
    }
}
