/*
 * Hosts the contact editing form: it fills the fields from the view model's contact, passes live
 * edits to the view model through text watchers, and on save or back builds a Contact from every
 * field and hands it to the view model. The view model drives almost everything else through
 * observed LiveData: the toolbar title, field errors, which sections are expanded, scrolling,
 * toasts, the save dialog, the refresh spinner and closing the screen. createIntent puts the mode,
 * id or number into the launching Intent, and onCreate reads them back and passes them to the view
 * model's initialize. The viewModel field is assigned in onCreate, and every other method reads
 * it, so nothing may touch it before that point.
 */
package com.welsanor.contacts.refactor.edit

import android.animation.LayoutTransition
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welsanor.contacts.R
import com.google.android.material.textfield.TextInputLayout
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.Contact
import unnamed.ContactEditorViewModel
import unnamed.EventObserver

/**
 * The screen keeps no contact data of its own: the field values live in the EditTexts and the view
 * model, and this class only moves them between the two.
 */
class ContactEditorActivity : DaggerAppCompatActivity() {

    /**
     * Injected by Dagger while DaggerAppCompatActivity runs super.onCreate, which is why onCreate
     * calls super before it builds the view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Set once in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit private var viewModel: ContactEditorViewModel

    /**
     * Each set...Error helper follows the same rule: a null or empty message clears the error and
     * turns error display off, and any other text is shown under the field. For example, null
     * hides the error, while "Required" shows it.
     */
    private fun setFirstNameError(error: String?) {
        with(findViewById<TextInputLayout>(R.id.inputLayoutFirstName)) {
            this.error = error
            // The flag is tied to the message so that clearing an error also switches the error
            // display off, instead of leaving it on with no text.
            isErrorEnabled = !error.isNullOrEmpty()
        }
    }

    private fun setPhoneNumberError(error: String?) {
        with(findViewById<TextInputLayout>(R.id.inputLayoutPhoneNumber)) {
            this.error = error
            isErrorEnabled = !error.isNullOrEmpty()
        }
    }

    /**
     * Writes to the same TextInputLayout as setPhoneNumberError, so whichever of the two LiveData
     * values arrives last decides the error shown on the phone field.
     */
    private fun setPhoneNumberErrorAgain(error: String?) {
        with(findViewById<TextInputLayout>(R.id.inputLayoutPhoneNumber)) {
            this.error = error
            isErrorEnabled = !error.isNullOrEmpty()
        }
    }

    /**
     * Like the other helpers, it looks the layout up on every call, so it only works after
     * setContentView in onCreate.
     */
    private fun setMobileNumberError(error: String?) {
        with(findViewById<TextInputLayout>(R.id.inputLayoutMobileNumber)) {
            this.error = error
            isErrorEnabled = !error.isNullOrEmpty()
        }
    }

    private fun setOtherNumberError(error: String?) {
        with(findViewById<TextInputLayout>(R.id.inputLayoutOtherNumber)) {
            this.error = error
            isErrorEnabled = !error.isNullOrEmpty()
        }
    }

    private fun setCountryCodeError(error: String?) {
        with(findViewById<TextInputLayout>(R.id.inputLayoutCountryCode)) {
            this.error = error
            isErrorEnabled = !error.isNullOrEmpty()
        }
    }

    private fun setSmsNumberError(error: String?) {
        with(findViewById<TextInputLayout>(R.id.inputLayoutSmsNumber)) {
            this.error = error
            isErrorEnabled = !error.isNullOrEmpty()
        }
    }

    private fun setFaxNumberError(error: String?) {
        with(findViewById<TextInputLayout>(R.id.inputLayoutFaxNumber)) {
            this.error = error
            isErrorEnabled = !error.isNullOrEmpty()
        }
    }

    private fun setEmailError(error: String?) {
        with(findViewById<TextInputLayout>(R.id.inputLayoutEmail)) {
            this.error = error
            isErrorEnabled = !error.isNullOrEmpty()
        }
    }

    /**
     * Copies every Contact field into its EditText. When LiveData delivers a value, the activity
     * is already started and the watchers from onCreate are attached, so each setText with a
     * changed value also reaches the view model's watcher for that field.
     */
    private fun bindContact(contact: Contact) {
        findViewById<AppCompatEditText>(R.id.editTextNameTitle).setText(contact.nameTitle)
        findViewById<AppCompatEditText>(R.id.editTextFirstName).setText(contact.firstName)
        findViewById<AppCompatEditText>(R.id.editTextLastName).setText(contact.lastName)
        findViewById<AppCompatEditText>(R.id.editTextOtherName).setText(contact.otherName)
        findViewById<AppCompatEditText>(R.id.editTextFirstPronunciation)
                .setText(contact.firstNamePronunciation)
        findViewById<AppCompatEditText>(R.id.editTextLastPronunciation)
                .setText(contact.lastNamePronunciation)
        findViewById<AppCompatEditText>(R.id.editTextPhoneNumber).setText(contact.phoneNumber)
        findViewById<AppCompatEditText>(R.id.editTextMobileNumber).setText(contact.mobileNumber)
        findViewById<AppCompatEditText>(R.id.editTextOtherNumber).setText(contact.otherNumber)
        findViewById<AppCompatEditText>(R.id.editTextFaxNumber).setText(contact.fax)
        findViewById<AppCompatEditText>(R.id.editTextEmail).setText(contact.email)
        findViewById<AppCompatEditText>(R.id.editTextCompany).setText(contact.company)
        findViewById<AppCompatEditText>(R.id.editTextJobTitle).setText(contact.jobTitle)
        findViewById<AppCompatEditText>(R.id.editTextDepartment).setText(contact.department)
        findViewById<AppCompatEditText>(R.id.editTextLocation).setText(contact.location)

        // The stored SMS number is split by the view model into a country code part and a local
        // part for two separate fields; combineSmsNumber joins them again when saving.
        findViewById<AppCompatEditText>(R.id.editTextCountryCode).setText(viewModel.countryCodeFor(
                contact.smsNumber
        ))
        findViewById<AppCompatEditText>(R.id.editTextSmsNumber).setText(viewModel.smsNumberFor(
                contact.smsNumber
        ))
    }

    /**
     * Gathers the whole form and passes it to the view model as a new contact. super is not
     * called, so the back press alone does not close the screen; it closes only when the view
     * model's finish event fires or the user picks Discard in the save dialog.
     */
    override fun onBackPressed() {
        val nameTitle = findViewById<AppCompatEditText>(R.id.editTextNameTitle).text.toString()
        val firstName = findViewById<AppCompatEditText>(R.id.editTextFirstName).text.toString()
        val lastName = findViewById<AppCompatEditText>(R.id.editTextLastName).text.toString()
        val otherName = findViewById<AppCompatEditText>(R.id.editTextOtherName).text.toString()
        val firstPronunciation = findViewById<AppCompatEditText>(R.id.editTextFirstPronunciation)
                .text.toString()
        val lastPronunciation = findViewById<AppCompatEditText>(R.id.editTextLastPronunciation)
                .text.toString()
        val phoneNumber = findViewById<AppCompatEditText>(R.id.editTextPhoneNumber).text.toString()
        val mobileNumber = findViewById<AppCompatEditText>(R.id.editTextMobileNumber)
                .text.toString()
        val otherNumber = findViewById<AppCompatEditText>(R.id.editTextOtherNumber).text.toString()
        // The SMS number is rebuilt from the country code and local fields, the reverse of the
        // split done in bindContact.
        val smsNumber = viewModel.combineSmsNumber(
                findViewById<AppCompatEditText>(R.id.editTextCountryCode).text.toString(),
                findViewById<AppCompatEditText>(R.id.editTextSmsNumber).text.toString()
        )
        val faxNumber = findViewById<AppCompatEditText>(R.id.editTextFaxNumber).text.toString()
        val email = findViewById<AppCompatEditText>(R.id.editTextEmail).text.toString()
        val company = findViewById<AppCompatEditText>(R.id.editTextCompany).text.toString()
        val jobTitle = findViewById<AppCompatEditText>(R.id.editTextJobTitle).text.toString()
        val department = findViewById<AppCompatEditText>(R.id.editTextDepartment).text.toString()
        val location = findViewById<AppCompatEditText>(R.id.editTextLocation).text.toString()
        // The Contact is built fresh, so its id keeps whatever default Contact() gives; any link
        // to an existing contact must come from the view model's own state.
        viewModel.saveNewContact(Contact().apply {
                this.firstName = firstName
                this.lastName = lastName
                this.otherName = otherName
                this.nameTitle = nameTitle
                this.firstNamePronunciation = firstPronunciation
                this.lastNamePronunciation = lastPronunciation
                this.company = company
                this.department = department
                this.jobTitle = jobTitle
                this.phoneNumber = phoneNumber
                this.mobileNumber = mobileNumber
                this.otherNumber = otherNumber
                this.smsNumber = smsNumber
                this.email = email
                this.location = location
                this.fax = faxNumber
        })
    }

    /**
     * Wires the view to the view model in a fixed order: the content view, then the view model,
     * then the toolbar, then the intent data, then the observers, then the text watchers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before the view model is built, because this call performs the Dagger injection
        // that sets viewModelFactory.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_editor)
        // Scoped to this activity, so the same view model instance survives a configuration change
        // and keeps its state.
        viewModel = ViewModelProvider(this, viewModelFactory)[ContactEditorViewModel::class.java]
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }
        // Pull-to-refresh is turned off; the layout serves only as a progress indicator driven by
        // setRefreshing.
        with(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)) {
            isEnabled = false
        }
        // A missing MODE extra reads as 0. This happens when createIntent gets a contact with
        // neither an id nor a phone number.
        val mode = intent.getIntExtra(MODE, 0)
        val contactId: String? = intent.getStringExtra(CONTACT_ID)
        val contactNumber: String? = intent.getStringExtra(CONTACT_NUMBER)
        // Called before any observer is attached, so the view model already knows its mode and
        // source before the first value is delivered.
        viewModel.initialize(mode, contactId, contactNumber)
        // The title arrives as a string resource id and is resolved in setTitleFromResource.
        viewModel.titleResource.observe(this, { resource ->
            setTitleFromResource(resource)
        })
        viewModel.contact.observe(this, { contact ->
            bindContact(contact)
        })
        // Tapping a "more" row only tells the view model to toggle; the view changes when the
        // matching expanded LiveData emits and the animate method runs.
        findViewById<FrameLayout>(R.id.layoutMoreNames).setOnClickListener {
            viewModel.toggleNames()
        }
        viewModel.nameSectionExpanded.observe(this, {
            animateNamesSection(it)
        })
        findViewById<FrameLayout>(R.id.layoutMorePhone).setOnClickListener {
            viewModel.togglePhone()
        }
        viewModel.phoneSectionExpanded.observe(this, {
            animatePhoneSection(it)
        })
        // Replaces only the phone number field; the rest of the form is left as it is.
        viewModel.phoneNumberText.observe(this, EventObserver<String> {
            findViewById<AppCompatEditText>(R.id.editTextPhoneNumber).setText(it)
        })
        findViewById<FrameLayout>(R.id.layoutMoreCompany).setOnClickListener {
            viewModel.toggleCompany()
        }
        viewModel.companySectionExpanded.observe(this, {
            animateCompanySection(it)
        })
        // Messages come already worded from the view model and are shown as long toasts.
        viewModel.toast.observe(this, { message ->
            showToast(message)
        })
        viewModel.firstNameError.observe(this, { error ->
            setFirstNameError(error)
        })
        viewModel.phoneNumberError.observe(this, { error ->
            setPhoneNumberError(error)
        })
        // A second source feeding the phone number field's error; see setPhoneNumberErrorAgain.
        viewModel.phoneNumberErrorAgain.observe(this, { error ->
            setPhoneNumberErrorAgain(error)
        })
        viewModel.mobileNumberError.observe(this, { error ->
            setMobileNumberError(error)
        })
        viewModel.otherNumberError.observe(this, { error ->
            setOtherNumberError(error)
        })
        viewModel.countryCodeError.observe(this, { error ->
            setCountryCodeError(error)
        })
        viewModel.smsNumberError.observe(this, { error ->
            setSmsNumberError(error)
        })
        viewModel.faxNumberError.observe(this, { error ->
            setFaxNumberError(error)
        })
        viewModel.emailError.observe(this, { error ->
            setEmailError(error)
        })
        // The scroll is posted so that it runs after pending layout passes. Without that, a scroll
        // requested while sections are still changing size could use stale positions.
        viewModel.scrollToTop.observe(this, EventObserver<Boolean> {
            findViewById<NestedScrollView>(R.id.scrollView).post {
                findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, 0)
            }
        })
        viewModel.scrollToPronunciation.observe(this, EventObserver<Boolean> {
            findViewById<NestedScrollView>(R.id.scrollView).post {
                // Scrolls so that the bottom edge of the last-name pronunciation field, measured
                // in its parent's coordinates, sits at the top of the scroll view.
                findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0,
                        findViewById<AppCompatEditText>(R.id.editTextLastPronunciation).bottom)
            }
        })
        viewModel.scrollToAllNumbers.observe(this, EventObserver<Boolean> {
            findViewById<NestedScrollView>(R.id.scrollView).post {
                // Same approach as above, using the bottom edge of the block that holds all the
                // number fields.
                findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0,
                        findViewById<RelativeLayout>(R.id.layoutAllNumbers).bottom)
            }
        })
        // One of the two places where the screen closes itself; the other is the Discard button.
        viewModel.finish.observe(this, EventObserver<Boolean> {
            finish()
        })
        // Yes saves the contact from the event through saveContact, and Discard closes the screen
        // without saving. The dialog stays cancelable by default, so dismissing it any other way
        // leaves the editor open.
        viewModel.showSaveDialog.observe(this, EventObserver<Contact> { contact ->
            val save = AlertDialog.Builder(this)
            save.setMessage(R.string.do_you_want_to_save_changes)
            save.setPositiveButton(R.string.yes, { _, _ ->
                viewModel.saveContact(contact)
            })
            save.setNegativeButton(R.string.discard, { _, _ ->
                finish()
            })
            save.create().show()
        })
        // Drives the spinner of the disabled swipe layout.
        viewModel.refreshing.observe(this, { refreshing ->
            setRefreshing(refreshing)
        })

        // Edit text watchers
        findViewById<AppCompatEditText>(R.id.editTextFirstName).addTextChangedListener(
                viewModel.firstNameWatcher())
        // Only the name, phone, SMS, fax and email fields get watchers. Name title,
        // pronunciations, company, job title, department and location are read only when a Contact
        // is assembled on save or back.
        findViewById<AppCompatEditText>(R.id.editTextLastName).addTextChangedListener(
                viewModel.lastNameWatcher())
        findViewById<AppCompatEditText>(R.id.editTextOtherName).addTextChangedListener(
                viewModel.otherNameWatcher())
        findViewById<AppCompatEditText>(R.id.editTextPhoneNumber).addTextChangedListener(
                viewModel.phoneNumberWatcher())
        findViewById<AppCompatEditText>(R.id.editTextMobileNumber).addTextChangedListener(
                viewModel.mobileNumberWatcher())
        findViewById<AppCompatEditText>(R.id.editTextOtherNumber).addTextChangedListener(
                viewModel.otherNumberWatcher())
        // The country code and local SMS parts have separate watchers, matching the separate error
        // LiveData for each.
        findViewById<AppCompatEditText>(R.id.editTextCountryCode).addTextChangedListener(
                viewModel.countryCodeWatcher())
        findViewById<AppCompatEditText>(R.id.editTextSmsNumber).addTextChangedListener(
                viewModel.smsNumberWatcher())
        findViewById<AppCompatEditText>(R.id.editTextFaxNumber).addTextChangedListener(
                viewModel.faxNumberWatcher())
        findViewById<AppCompatEditText>(R.id.editTextEmail).addTextChangedListener(
                viewModel.emailWatcher())
    }

    /**
     * The menu holds the Done action handled in onOptionsItemSelected; the return value comes from
     * super.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_contact_editor, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The Up button is sent through onBackPressed, so it follows the same path as the system back
     * press, which saves as a new contact.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> onBackPressed()
            // Reads the same fields as onBackPressed but sends the result to saveContact instead
            // of saveNewContact; both builders have to stay in step when a field is added.
            R.id.menuDone -> {
                val nameTitle = findViewById<AppCompatEditText>(R.id.editTextNameTitle).text
                        .toString()
                val firstName = findViewById<AppCompatEditText>(R.id.editTextFirstName).text
                        .toString()
                val lastName = findViewById<AppCompatEditText>(R.id.editTextLastName).text
                        .toString()
                val otherName = findViewById<AppCompatEditText>(R.id.editTextOtherName).text
                        .toString()
                val firstPronunciation = findViewById<AppCompatEditText>(
                        R.id.editTextFirstPronunciation).text.toString()
                val lastPronunciation = findViewById<AppCompatEditText>(
                        R.id.editTextLastPronunciation).text.toString()
                val phoneNumber = findViewById<AppCompatEditText>(R.id.editTextPhoneNumber).text
                        .toString()
                val mobileNumber = findViewById<AppCompatEditText>(R.id.editTextMobileNumber).text
                        .toString()
                val otherNumber = findViewById<AppCompatEditText>(R.id.editTextOtherNumber).text
                        .toString()
                // Joined in the same way as on back press, so both paths store the SMS number in
                // the same format.
                val smsNumber = viewModel.combineSmsNumber(
                        findViewById<AppCompatEditText>(R.id.editTextCountryCode).text.toString(),
                        findViewById<AppCompatEditText>(R.id.editTextSmsNumber).text.toString()
                )
                val faxNumber = findViewById<AppCompatEditText>(R.id.editTextFaxNumber).text
                        .toString()
                val email = findViewById<AppCompatEditText>(R.id.editTextEmail).text.toString()
                val company = findViewById<AppCompatEditText>(R.id.editTextCompany).text.toString()
                val jobTitle = findViewById<AppCompatEditText>(R.id.editTextJobTitle).text.toString()
                val department = findViewById<AppCompatEditText>(R.id.editTextDepartment).text
                        .toString()
                val location = findViewById<AppCompatEditText>(R.id.editTextLocation).text.toString()
                viewModel.saveContact(Contact().apply {
                        this.nameTitle = nameTitle
                        this.firstName = firstName
                        this.lastName = lastName
                        this.otherName = otherName
                        this.firstNamePronunciation = firstPronunciation
                        this.lastNamePronunciation = lastPronunciation
                        this.phoneNumber = phoneNumber
                        this.mobileNumber = mobileNumber
                        this.otherNumber = otherNumber
                        this.smsNumber = smsNumber
                        this.email = email
                        this.company = company
                        this.jobTitle = jobTitle
                        this.department = department
                        this.fax = faxNumber
                        this.location = location
                })
            }
        }
        // Returns super's result for every item, including the two handled above.
        return super.onOptionsItemSelected(item)
    }

    private fun setTitleFromResource(titleRes: Int) {
        // With no action bar, for example when the toolbar is missing from the layout, the title
        // is silently skipped.
        supportActionBar?.let {
            it.title = getString(titleRes)
        }
    }

    /**
     * Only shows or hides the spinner; the layout itself stays disabled from onCreate.
     */
    private fun setRefreshing(refreshing: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = refreshing
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Runs in lifecycleScope, so the 150 ms pause does not block the main thread and is cancelled
     * when the activity is destroyed. Collapsed, it shows only first and last name; expanded, it
     * adds name title and other name. Toggling twice within 150 ms starts two coroutines whose
     * steps interleave.
     */
    private fun animateNamesSection(expanded: Boolean) {
        lifecycleScope.launch {
            findViewById<ImageView>(R.id.imageMore).setImageResource(
                if (expanded) {
                    R.drawable.baseline_expand_less_black
                } else {
                    R.drawable.baseline_expand_more_black
                }
            )
            // Clearing the transition makes the hide step below happen at once, without animation,
            // so only the later reveal is animated.
            findViewById<LinearLayout>(R.id.layoutNames).layoutTransition = null
            if (!expanded) {
                findViewById<FrameLayout>(R.id.layoutFirstName).visibility = View.INVISIBLE
                findViewById<FrameLayout>(R.id.layoutLastName).visibility = View.INVISIBLE
                // GONE removes the collapsed fields from layout, while INVISIBLE on first and last
                // name keeps their space, so the container resizes only for the removed rows.
                findViewById<FrameLayout>(R.id.layoutNameTitle).visibility = View.GONE
                findViewById<FrameLayout>(R.id.layoutOtherName).visibility = View.GONE
                // Gives the instant hide time to be laid out before the transition is put back.
                delay(150L)
                // A fresh LayoutTransition is set before the fields are made visible, so their
                // reappearance animates.
                findViewById<LinearLayout>(R.id.layoutNames).layoutTransition = LayoutTransition()
                findViewById<FrameLayout>(R.id.layoutFirstName).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.layoutLastName).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.layoutFirstName).visibility = View.INVISIBLE
                findViewById<FrameLayout>(R.id.layoutLastName).visibility = View.INVISIBLE
                // When expanding, all four fields start invisible, so all four animate in together
                // once the transition is back.
                findViewById<FrameLayout>(R.id.layoutNameTitle).visibility = View.INVISIBLE
                findViewById<FrameLayout>(R.id.layoutOtherName).visibility = View.INVISIBLE
                delay(150L)
                findViewById<LinearLayout>(R.id.layoutNames).layoutTransition = LayoutTransition()
                findViewById<FrameLayout>(R.id.layoutNameTitle).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.layoutOtherName).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.layoutFirstName).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.layoutLastName).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same two-step pattern as animateNamesSection. Collapsed, only the main phone number stays;
     * expanded, the mobile, SMS, other and fax rows are added.
     */
    private fun animatePhoneSection(expanded: Boolean) {
        lifecycleScope.launch {
            findViewById<ImageView>(R.id.imageMorePhone).setImageResource(
                    if (expanded) {
                        R.drawable.baseline_expand_less_black
                    } else {
                        R.drawable.baseline_expand_more_black
                    }
            )
            findViewById<LinearLayout>(R.id.layoutNumbers).layoutTransition = null
            if (!expanded) {
                findViewById<FrameLayout>(R.id.layoutPhoneNumber).visibility = View.INVISIBLE
                findViewById<FrameLayout>(R.id.layoutMobileNumber).visibility = View.GONE
                // The SMS row is a LinearLayout that holds both the country code and the local
                // number fields, so hiding it hides both.
                findViewById<LinearLayout>(R.id.layoutSmsNumber).visibility = View.GONE
                findViewById<FrameLayout>(R.id.layoutOtherNumber).visibility = View.GONE
                findViewById<FrameLayout>(R.id.layoutFax).visibility = View.GONE
                delay(150L)
                // Put back before the phone field becomes visible, so its return animates.
                findViewById<LinearLayout>(R.id.layoutNumbers).layoutTransition = LayoutTransition()
                findViewById<FrameLayout>(R.id.layoutPhoneNumber).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.layoutPhoneNumber).visibility = View.INVISIBLE
                findViewById<FrameLayout>(R.id.layoutMobileNumber).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.layoutSmsNumber).visibility = View.INVISIBLE
                findViewById<FrameLayout>(R.id.layoutOtherNumber).visibility = View.INVISIBLE
                findViewById<FrameLayout>(R.id.layoutFax).visibility = View.INVISIBLE
                delay(150L)
                findViewById<LinearLayout>(R.id.layoutNumbers).layoutTransition = LayoutTransition()
                findViewById<FrameLayout>(R.id.layoutPhoneNumber).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.layoutMobileNumber).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layoutSmsNumber).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.layoutOtherNumber).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.layoutFax).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same pattern again. Collapsed, only the company field stays; expanded, job title and
     * department are added.
     */
    private fun animateCompanySection(expanded: Boolean) {
        lifecycleScope.launch {
            findViewById<ImageView>(R.id.imageMoreCompany).setImageResource(
                    if (expanded) {
                        R.drawable.baseline_expand_less_black
                    } else {
                        R.drawable.baseline_expand_more_black
                    }
            )
            findViewById<LinearLayout>(R.id.layoutCompanies).layoutTransition = null
            if (!expanded) {
                findViewById<FrameLayout>(R.id.layoutCompany).visibility = View.INVISIBLE
                findViewById<FrameLayout>(R.id.layoutJobTitle).visibility = View.GONE
                findViewById<FrameLayout>(R.id.layoutDepartment).visibility = View.GONE
                delay(150L)
                // Restored only after the pause, so that the GONE changes above are not animated.
                findViewById<LinearLayout>(R.id.layoutCompanies).layoutTransition = LayoutTransition()
                findViewById<FrameLayout>(R.id.layoutCompany).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.layoutCompany).visibility = View.INVISIBLE
                findViewById<FrameLayout>(R.id.layoutJobTitle).visibility = View.INVISIBLE
                findViewById<FrameLayout>(R.id.layoutDepartment).visibility = View.INVISIBLE
                delay(150L)
                findViewById<LinearLayout>(R.id.layoutCompanies).layoutTransition = LayoutTransition()
                findViewById<FrameLayout>(R.id.layoutCompany).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.layoutJobTitle).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.layoutDepartment).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The extra keys are private, so callers must build the Intent through createIntent, start or
     * startWithNumber.
     */
    companion object {

        /**
         * The key carries the class's full name so that it cannot clash with extras from other
         * sources.
         */
        private const val MODE = "com.welsanor.contacts.refactor.edit.ContactEditorActivity.MODE"
        private const val CONTACT_ID =
                "com.welsanor.contacts.refactor.edit.ContactEditorActivity.CONTACT_ID"
        private const val CONTACT_NUMBER =
                "com.welsanor.contacts.refactor.edit.ContactEditorActivity.CONTACT_NUMBER"

        /**
         * The id takes priority over the number. For example, id "7" with phone "555" gives mode 1
         * and only CONTACT_ID, while id "" with phone "555" gives mode 0 and CONTACT_NUMBER "555".
         * If both are empty, no extras are added, and onCreate then reads mode 0 with null id and
         * number.
         */
        fun createIntent(context: Context, contact: Contact?): Intent {
            val intent = Intent(context, ContactEditorActivity::class.java)
            if (contact != null) {
                if (contact.id.isNotEmpty()) {
                    // Contact with an id: mode 1, looked up by id
                    intent.putExtra(MODE, 1)
                    intent.putExtra(CONTACT_ID, contact.id)
                } else if (contact.phoneNumber.isNotEmpty()) {
                    // Contact without an id: mode 0, passed by its number
                    intent.putExtra(MODE, 0)
                    intent.putExtra(CONTACT_NUMBER, contact.phoneNumber)
                }
            } else {
                // No contact given
                intent.putExtra(MODE, 0)
            }
            return intent
        }

        /**
         * Without a contact this opens the editor in mode 0 with no id or number.
         */
        fun start(context: Context, contact: Contact? = null) = context.startActivity(
                createIntent(context, contact)
        )

        @JvmStatic
        fun startWithNumber(context: Context, number: String) {
            // Wraps the number in a new Contact. If that contact's id is empty, it takes the
            // number branch of createIntent; an empty number adds no extras at all.
            start(context, Contact().apply { phoneNumber = number })
        }
    }
}
