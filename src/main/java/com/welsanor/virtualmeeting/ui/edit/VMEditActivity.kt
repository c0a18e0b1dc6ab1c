/*
 * Hosts the create, view and edit screen for one virtual meeting. A two-page pager holds a detail
 * fragment and an attendee fragment, and each page is driven by its own presenter, which the
 * activity tells about mode, loading state and data. onCreate wires the views, attaches both
 * presenters, reads the id and starting mode with parseIntent, and then loadVM fills both pages
 * from the repository. Edits reported through markModified decide whether back and done ask before
 * discarding or submit. Each exit goes through finishWithResult, which hands the action and
 * meeting id back to the caller that used start.
 */
package com.welsanor.virtualmeeting.ui.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.welsanor.virtualmeeting.R
import com.welsanor.virtualmeeting.base.BaseActivity
import com.welsanor.virtualmeeting.network.exceptions.VMNetworkException
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_virtual_meeting_edit3.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.alert
import unnamed.Attendee
import unnamed.AttendeesFragment
import unnamed.AttendeesPresenter
import unnamed.AttendeesPresenterImpl
import unnamed.CellType
import unnamed.DateFormatter
import unnamed.DetailPresenter
import unnamed.DetailPresenterImpl
import unnamed.EditMode
import unnamed.EditResult
import unnamed.EditView
import unnamed.EditVmDetailFragment
import unnamed.InputValidator
import unnamed.KeyboardUtils
import unnamed.LoadingCounter
import unnamed.Logger
import unnamed.PermissionChecker
import unnamed.PermissionUtils
import unnamed.RepositoryProvider
import unnamed.VMAttendeesPresenter
import unnamed.VMDetailPresenter
import unnamed.VmDetail

class VMEditActivity : BaseActivity(), EditView {
    /**
     * Baseline values as loaded. onInitialVMSet and setInitialAttendees store them and give the
     * presenters copies, so these stay as received.
     */
    private var initialVM: VmDetail? = null
    private var initialAttendees: List<Attendee>? = null

    /**
     * Working copies handed to the presenters. The done action validates and submits currentVM.
     */
    private var currentVM: VmDetail? = null
    private var currentAttendees: MutableList<Attendee>? = null
    /**
     * Becomes true on the first markModified call and is never reset here. It makes back and done
     * ask before discarding, or submit, instead of just leaving view mode.
     */
    private var modified = false
    private lateinit var initialMode: EditMode
    private var initialId: String? = null
    /**
     * Stays INVALID until parseIntent calls setMode. While INVALID, every menu item is hidden and
     * the title is left unchanged.
     */
    private var currentMode = EditMode.INVALID
    /**
     * Coroutines launched with this context (loadVM, delete) send any uncaught failure here. The
     * handler logs it, shows a toast and lets handleLoadError switch to the page the error belongs
     * to.
     */
    private val networkContext = coroutineContext + CoroutineExceptionHandler { _, e ->
        Logger.e("networkContext exception were thrown: ${e.javaClass.simpleName}, msg:${e.message}")
        showToast(getString(R.string.vm_error_unknown_network_failure) + (e.message ?: ""))
        handleLoadError(e)
    }
    private val repository = RepositoryProvider.getRepository(this)
    private val detailFragment = EditVmDetailFragment()
    private val attendeesFragment = AttendeesFragment()
    private val detailPresenter: VMDetailPresenter = DetailPresenterImpl(detailFragment)
    private val attendeesPresenter: VMAttendeesPresenter = AttendeesPresenterImpl(attendeesFragment)
    /**
     * Serves the two fields' fragment instances rather than creating new ones. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
     */
    private val pagerAdapter =
        object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            // Positions 0 and 1 match getCount and getFragment. Any other position throws.
            override fun getPageTitle(position: Int): CharSequence {
                val titleRes = when (position) {
                    0 -> R.string.virtual_meeting_edit_pager_title_detail
                    1 -> R.string.virtual_meeting_edit_pager_title_attendees
                    else -> throw IllegalArgumentException("invalid position for title: $position")
                }
                return getString(titleRes)
            }

            override fun getCount() = 2

            override fun getItem(position: Int) = getFragment(position)
        }
    private val loadingCounter = LoadingCounter()

    companion object {

        // With no id the mode defaults to CREATE, otherwise to VIEW. The returned value is the
        // same request code passed to startActivityForResult, so the caller can match the result.
        fun start(
            activity: BaseActivity,
            id: String? = null,
            mode: EditMode = if (id == null) EditMode.CREATE else EditMode.VIEW
        ): Int {
            val intent = Intent(activity, VMEditActivity::class.java)
            intent.putExtra("virtual_meeting_id", id)
            intent.putExtra("virtual_meeting_initial_mode", mode.ordinal)
            return 1002.apply {
                activity.startActivityForResult(intent, this)
            }
        }
    }

    /**
     * Enabled from the start, so it takes over every back press, including the toolbar home button
     * routed through onBackPressed.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        /**
         * Callback for handling the [OnBackPressedDispatcher.onBackPressed] event.
         */
        override fun handleOnBackPressed() {
            Logger.i("${this@VMEditActivity.javaClass.simpleName} handleOnBackPressed")
            // Unmodified EDIT mode just drops back to VIEW. Unmodified CREATE or VIEW mode closes
            // the screen at once through confirmDiscardChanges, and any modified state asks first.
            if (!modified) {
                when (currentMode) {
                    EditMode.EDIT -> {
                        setMode(EditMode.VIEW)
                    }
                    else -> {
                        confirmDiscardChanges()
                    }
                }
            } else {
                confirmDiscardChanges()
            }
        }
    }

    /**
     * A meeting still being created was never saved, so deleting it only cancels. Otherwise the
     * repository delete runs with the confirmed flag from the dialog.
     */
    private fun actuallyDeleteVM(confirmed: Boolean?) {
        when (initialMode) {
            EditMode.CREATE -> finishWithResult(EditResult.CANCELLED, initialVM)
            else -> {
                launch(networkContext) {
                    showLoading(EditView.Content.DELETING_VM, true)
                    try {
                        // A missing id throws inside the launched coroutine, so networkContext's
                        // handler shows the failure. The finally block still lowers the
                        // DELETING_VM loading flag.
                        val id = initialId
                                ?: throw IllegalStateException("unable to get initialId while initialMode is not create but:${initialMode}")
                        repository.delete(listOf(id), confirmed)
                        finishWithResult(EditResult.DELETED, currentVM)
                    } finally {
                        showLoading(EditView.Content.DELETING_VM, false)
                    }
                }
            }
        }
    }

    fun finishWithResult(action: EditResult, vm: VmDetail?) {
        // Only CANCELLED maps to RESULT_CANCELED; CREATED, EDITED and DELETED all report
        // RESULT_OK. The action ordinal goes in the extras so the caller can tell them apart.
        val result = when (action) {
            EditResult.CANCELLED -> Activity.RESULT_CANCELED
            else -> Activity.RESULT_OK
        }
        setResult(result,
                Intent().also {
                    it.putExtra("virtual_meeting_finish_action", action.ordinal)
                    it.putExtra("virtual_meeting_id", vm?.id)
                })
        finish()
    }

    fun getFragment(position: Int): Fragment {
        return when (position) {
            0 -> detailFragment
            1 -> attendeesFragment
            else -> throw Exception()
        }
    }

    /**
     * The meeting is applied only once. Later calls are logged and ignored, but they still lower
     * the REQUESTING_VM loading flag.
     */
    fun onInitialVMSet(vm: VmDetail) {
        Logger.i("onInitialVMSet: $vm")
        // attention: should not alter value of init vm
        if (null != initialVM) {
            Logger.e("onInitialVMSet when initialVM is not null, skipping, initialVM:$initialVM, vm:$vm")
        } else {
            initialVM = vm
            // The detail presenter and currentVM get the same copy, while initialVM keeps the
            // object that was passed in.
            val copy = vm.copy()
            getDetailPresenter()?.setVM(copy)
            currentVM = copy
        }
        showLoading(EditView.Content.REQUESTING_VM, false)
    }

    fun parseIntent(bundle: Bundle?) {
        // A null bundle or missing id gives CREATE no matter what mode was stored. For example, an
        // id with mode extra 99 gives VIEW through getOrElse.
        initialId = bundle?.getString("virtual_meeting_id")
        initialMode = if (initialId == null) EditMode.CREATE else {
            val modes = EditMode.VALUES
            // out-of-range or missing mode falls back to VIEW
            modes.getOrElse(bundle?.getInt("virtual_meeting_initial_mode", -1) ?: -1) { EditMode.VIEW }
        }
        Logger.i("initialMode: $initialMode")
        // Must run before loadVM, which checks that initialMode is initialized. Presenters must
        // already be attached so that they receive the mode.
        setMode(initialMode)
    }

    private fun confirmDiscardChanges(): Boolean {
        val discard = { finishWithResult(EditResult.CANCELLED, currentVM) }
        // When unmodified, the screen closes with no dialog. The return value tells whether a
        // dialog was shown instead.
        if (modified) {
            alert(R.string.virtual_meeting_modified_discard_changes_message, R.string.virtual_meeting_modified_discard_changes_title) {
                positiveButton(android.R.string.ok) {
                    discard()
                }
                negativeButton(android.R.string.cancel) {}
            }.show()
        } else {
            discard()
        }
        return modified
    }

    private fun updateTitle() {
        when (currentMode) {
            EditMode.CREATE -> R.string.virtual_meeting_title_create
            EditMode.EDIT -> R.string.virtual_meeting_title_edit
            EditMode.VIEW -> R.string.virtual_meeting_title_view
            else -> null
        }?.apply {
            supportActionBar?.setTitle(this)
        }
    }

    fun setInitialAttendees(it: List<Attendee>) {
        Logger.i("setInitialAttendees: ${it.joinToString()}")
        initialAttendees = it
        // The presenter gets a new ArrayList holding the same elements, so adding or removing
        // attendees does not change initialAttendees.
        val copy = ArrayList<Attendee>(it)
        getAttendeesPresenter()?.setAttendees(copy)
        currentAttendees = copy
    }

    private fun updateMenuVisibility(menu: Menu) {
        if (currentMode == EditMode.INVALID) {
            Logger.e("unable to set menu visibility when mode is INVALID")
            menu.children.forEach { it.isVisible = false }
        } else {
            val mode = currentMode
            menu.children.forEach {
                // A null result leaves that item's inflated visibility alone. In VIEW mode with
                // edit permission, edit shows and done hides. Delete needs an existing id, so it
                // never shows while creating.
                val visible = when (it.itemId) {
                    R.id.action_edit -> mode == EditMode.VIEW && PermissionChecker.canEdit(this)
                    R.id.action_done -> mode != EditMode.VIEW
                    R.id.action_delete -> initialId != null && PermissionChecker.canDelete(this)
                    else -> null
                }
                if (visible != null) {
                    it.isVisible = visible
                }
            }
        }
    }

    override fun setMode(mode: EditMode) {
        currentMode = mode
        getDetailPresenter()?.setMode(mode)
        getAttendeesPresenter()?.setMode(mode)
        // Makes the menu rebuild, so onCreateOptionsMenu recomputes visibility for the new mode.
        invalidateMenu()
        updateTitle()
    }

    /**
     * Each true call for a content key must be matched by a false call for that key, or the
     * spinner stays on and both presenters stay locked.
     */
    @Synchronized
    override fun showLoading(content: EditView.Content, loading: Boolean) {
        if (loading) loadingCounter.increment(content.key)
        else loadingCounter.decrement(content.key)
        // For example, loadVM raises REQUESTING_VM and REQUESTING_VM_CALL_TO. The spinner and the
        // edit lock stay until both are lowered.
        val refreshing = loadingCounter.count() != 0
        swipeRefreshLayout.isRefreshing = refreshing
        getAttendeesPresenter()?.setAllowModify(!refreshing)
        getDetailPresenter()?.setAllowModify(!refreshing)
        Logger.i("showLoading -> content:$content, loading:$loading, refresh Loading, flag:${loadingCounter.count().toString(2)}b")
    }

    override fun onRemoveEmail(send: Boolean?) {
        // Both the meeting removal and the email choice go through this dialog. The menu calls it
        // with no argument, so send takes the default from the EditView declaration.
        alert(R.string.virtual_meeting_detail_dialog_remove_vm_message, R.string.virtual_meeting_detail_dialog_remove_vm_title) {
            positiveButton(R.string.virtual_meeting_detail_dialog_remove_send_email_yes) {
                actuallyDeleteVM(send)
            }
            negativeButton(R.string.virtual_meeting_detail_dialog_remove_send_email_no) {}
        }.show()
    }

    private fun handleLoadError(e: Throwable) {
        (e as? VMNetworkException)?.errors?.forEach {
            if (it.key == "attendees") {
                showAttendeesPage()
            } else {
                showDetailPage()
            }
            return
        }
    }

    fun validateVM(
        it: VmDetail
    ): Boolean {
        val detailPresenter = checkNotNull(getDetailPresenter())
        val attendeesPresenter = checkNotNull(getAttendeesPresenter())
        // Clears old field errors and has both presenters update the meeting before any check
        // runs.
        detailPresenter.clearErrors()

        detailPresenter.updateVM(it)
        attendeesPresenter.updateVM(it)

        val start = it.startTime
        val end = it.endTime
        @Suppress("RedundantIf")
        when {
            it.title.isNullOrEmpty() -> {
                showDetailPage()
                detailPresenter.showError(
                    CellType.TITLE,
                    getString(R.string.vm_validation_error_empty_name)
                )
                false
            }
            // The attendee check counts as failed when it returns a message. The message is shown
            // as a toast here, and an empty list also switches to the attendees page inside
            // validateAttendees.
            validateAttendees(it.attendees)
                ?.let { message -> showToast(message); true } == true -> false
            (start == null || end == null) -> {
                showDetailPage()
                showToast(R.string.vm_validation_error_invalid_date_not_set)
                false
            }
            // The check is strict, so equal start and end times pass. A start of 10:00 with an end
            // of 09:00 fails.
            start.after(end) -> {
                showDetailPage()
                showToast(R.string.vm_validation_error_invalid_date)
                false
            }
            else -> true
        }.run { if (!this) return false }
        return true
    }

    private fun validateAttendees(attendees: List<Attendee>?): String? {
        if (attendees.isNullOrEmpty()) {
            showAttendeesPage()
            return getString(R.string.vm_validation_error_attendee_list_empty)
        } else {
            // Collects attendees whose email fails validation. The message lists their names
            // joined with commas, with empty text for null names. This case does not switch pages.
            attendees.filter { !InputValidator.isValidEmail(it.email) }
                    .apply {
                        if (isNotEmpty()) {
                            return getString(R.string.vm_validation_error_invalid_email, joinToString { it.name ?: "" })
                        }
                    }
        }
        return null
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_virtual_meeting_edit3)

        // Phones are locked to portrait; tablets keep any orientation.
        if (!PermissionUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        // The swipe gesture is disabled, so the layout only acts as the loading indicator driven
        // by showLoading.
        swipeRefreshLayout.isEnabled = false
        tabLayout.run {
            tabGravity = TabLayout.GRAVITY_FILL
            setupWithViewPager(viewPager)
            setSelectedTabIndicatorColor(ContextCompat.getColor(context, android.R.color.white))
        }
        viewPager.adapter = pagerAdapter
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Presenters attach before parseIntent because the setMode call inside it forwards the
        // mode to them.
        getDetailPresenter()?.attach(this)
        getAttendeesPresenter()?.attach(this)

        parseIntent(intent.extras)
        loadVM()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_virtual_meeting_edit, menu)
        updateMenuVisibility(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_edit -> setMode(EditMode.EDIT)
            R.id.action_delete -> onRemoveEmail()
            R.id.action_done -> {
                val nullSafeVM = currentVM
                KeyboardUtils.hideKeyboard(this)
                // Only submits when something changed or a new meeting is being created, and a
                // working copy exists. An untouched edit just returns to VIEW without saving.
                if ((modified || initialMode == EditMode.CREATE) && nullSafeVM != null) {
                    // validate
                    if (validateVM(nullSafeVM)) {
                        // Runs in the activity scope, not networkContext. submitVM catches its own
                        // failures and shows them.
                        launch { submitVM(nullSafeVM) }
                    }
                } else setMode(EditMode.VIEW)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    @Synchronized
    override fun markModified(contentType: CellType) {
        Logger.i("markModified, contentType:$contentType")
        // Any cell change sets the same flag; contentType is only logged.
        if (!modified) modified = true
    }

    private fun loadVM() {
        launch(networkContext) {
            showLoading(EditView.Content.REQUESTING_VM, true)
            val id = initialId
            check(this@VMEditActivity::initialMode.isInitialized) { "initialMode hasn't been initialized, call parseIntent first" }

            showLoading(EditView.Content.REQUESTING_VM_CALL_TO, true)
            // Starts the callTo request alongside the meeting load. It is awaited only at the end,
            // once the pages are filled.
            val callTo = async {
                repository.callTo()
            }
            if (initialMode == EditMode.CREATE || id.isNullOrEmpty()) {
                onInitialVMSet(VmDetail.create())
            } else {
                try {
                    val found = repository.get(id)
                    found?.let { onInitialVMSet(it) }
                    // A cached meeting with no attendees, or no cached meeting at all, leads to a
                    // full fetch. The cached detail is shown first, and a fetched result only
                    // becomes the baseline when nothing was cached.
                    if (found?.attendees.isNullOrEmpty()) {
                        Logger.i("cached is null or attendee list is empty, requesting virtualMeetingGet()")
                        showLoading(EditView.Content.REQUESTING_VM_GET, true)
                        repository.fetch(id).apply {
                            Logger.i("start: ${DateFormatter.format(startTime)} stop: ${DateFormatter.format(endTime)}")
                            showLoading(EditView.Content.REQUESTING_VM_GET, false)
                            if (initialVM == null) onInitialVMSet(this)
                            setInitialAttendees(attendees ?: listOf())
                        }
                    } else {
                        setInitialAttendees(found?.attendees ?: listOf())
                    }
                } catch (exc: Exception) {
                    Logger.e("error loading vm:${exc.localizedMessage}")
                    showToast(getString(R.string.vm_error_unknown_network_failure) + (exc.message ?: ""))
                    finishWithResult(EditResult.CANCELLED, initialVM)
                }
            }
            try {
                getDetailPresenter()?.setCallTo(callTo.await())
            } finally {
                showLoading(EditView.Content.REQUESTING_VM_CALL_TO, false)
            }
        }
    }

    fun invalidateMenu() {
        invalidateOptionsMenu()
    }

    private fun showToast(resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show()
    }

    private fun showToast(s: String?) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show()
    }

    suspend fun submitVM(
            vm: VmDetail
    ) {
        withContext(networkContext) {
            try {
                try {
                    Logger.i("submitVM: ${vm.toString()}")
                    showLoading(EditView.Content.SUBMITTING_VM, true)
                    val originalVMId = initialId
                    // No initial id means the meeting is new, so create is used; otherwise update
                    // replaces it. Both paths close the screen on success.
                    if (originalVMId.isNullOrEmpty()) {
                        repository.create(vm)
                        finishWithResult(EditResult.CREATED, vm)
                    } else {
                        repository.update(vm)
                        finishWithResult(EditResult.EDITED, vm)
                    }
                } catch (exc: Exception) {
                    showToast(this@VMEditActivity.getString(R.string.vm_error_submission_failed, exc.localizedMessage))
                    Logger.e("Inner crash captured: $exc")
                }
            } finally {
                showLoading(EditView.Content.SUBMITTING_VM, false)
            }
        }
    }

    fun showAttendeesPage() {
        viewPager.setCurrentItem(1, true)
    }

    fun showDetailPage() {
        viewPager.setCurrentItem(0, true)
    }

    /**
     * Always returns the presenter created at field setup. Callers still handle null because of
     * the declared type.
     */
    fun getAttendeesPresenter(): AttendeesPresenter? = attendeesPresenter

    fun getDetailPresenter(): DetailPresenter? = detailPresenter

}
