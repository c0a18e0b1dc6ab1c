/*
 * Shows the details screen for a one-to-one conversation: the contact's avatar, name and id, a
 * media count, and a notification switch, with actions to delete the conversation, open
 * attachments, show contact info and switch numbers. onCreate binds the views, the toolbar, the
 * switch, the LiveData observers and a headless LoaderFragment, then registers a fragment result
 * listener for number selection. The ConversationDetails passed in the intent drive the
 * notification setting, contact info and account lookup, while the view model supplies the
 * displayed contact, counts and participants. A number choice comes back through
 * onNumberSwitchResult into prepareSmsAccount, and a confirmed delete ends with result code 1234
 * and finish.
 */
package com.welsanor.messaging.v2.one.to.one.info

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import com.welsanor.frsiplibrary.applications.FrsipApplication
import com.welsanor.messaging.R
import com.welsanor.messaging.application.MessagingApplication
import com.welsanor.messaging.v2.activity.IMBaseActivity
import com.welsanor.messaging.v2.attachment.AttachmentActivity

import java.io.Serializable

import unnamed.AccountInstance
import unnamed.AppServices
import unnamed.ConversationDetails
import unnamed.LoaderFragment
import unnamed.NumberChoiceBottomSheet
import unnamed.PermissionUtils
import unnamed.OneToOneInfoViewModel
import unnamed.ViewModelFactoryProvider
import unnamed.cleanUpNumber

class OneToOneInfoActivity : IMBaseActivity(), View.OnClickListener {
    companion object

    /**
     * Read on first access, which is setupNotificationSwitch during onCreate; the non-null cast
     * throws if the "conversation_detail" extra is missing.
     */
    private val conversationDetails: ConversationDetails by lazy {
        intent.getSerializableExtra("conversation_detail") as ConversationDetails
    }
    /**
     * The factory receives the intent extras, so the view model is built from the same arguments
     * that launched this screen.
     */
    private val mViewModel: OneToOneInfoViewModel by viewModels {
        ViewModelFactoryProvider.provideFactory(this.application, intent.extras)
    }

    private lateinit var mPermissionsValidator: LoaderFragment

    private lateinit var clearMessage: TextView
    private lateinit var mToolbar: Toolbar
    private lateinit var avatar: ImageView
    private lateinit var etContactName: TextView
    private lateinit var etUserId: TextView
    private lateinit var rlMedia: RelativeLayout
    private lateinit var tvMediaCount: TextView
    private lateinit var rlDetail: RelativeLayout
    private lateinit var btnSwitchNumber: ImageButton
    private lateinit var notificationLayout: RelativeLayout
    private lateinit var mSwitchNotification: SwitchCompat

    private var menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_to_one_info_page)

        // initViews must run before setupViewModel, because the observers write straight into the
        // views it binds.
        initViews()
        setupToolbar()
        setupNotificationSwitch()
        setupViewModel()
        setupPermissionsValidator()
        // The listener is tied to this activity's lifecycle, so results are delivered only while
        // it is at least started; the lambda forwards both arguments unchanged.
        supportFragmentManager.setFragmentResultListener(
            "com.welsanor.messaging.v2.NumberSwitchBottomSheetDialog.RESULT",
            this
        ) { requestKey, bundle -> onNumberSwitchResult(requestKey, bundle) }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menu = menu
        menuInflater.inflate(R.menu.menu_toolbar_one_to_one_detail, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == R.id.info -> {
                onInfoButtonClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupPermissionsValidator() {
        // Looking up the fragment by tag first reuses the instance kept across recreation instead
        // of adding a second one.
        val fragment =
            supportFragmentManager.findFragmentByTag(LoaderFragment.getTag())

        if (fragment == null) {
            mPermissionsValidator = LoaderFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .add(mPermissionsValidator, LoaderFragment.getTag()).commit()
        } else {
            mPermissionsValidator = fragment as LoaderFragment
        }
    }

    private fun showDeleteGroupDialog() {
        // Inflated with no parent because AlertDialog attaches it through setView.
        val alertDialogLayout = layoutInflater.inflate(R.layout.alert_dialog_layout, null)
        val alert = AlertDialog.Builder(this).apply {
            setTitle(R.string.delete_group)
            setMessage(R.string.delete_group_message)
            setPositiveButton(R.string.delete) { dialog, i -> onDeleteGroupConfirmed(dialog, i) }
            setNegativeButton(R.string.cancel) { dialog, i -> onDeleteGroupCancelled(dialog, i) }
            setView(alertDialogLayout)
        }
        // The message TextView is found in the inflated layout, which is why this text is set only
        // after show.
        alert.create().show()
        (alertDialogLayout.findViewById<View>(R.id.tvAlertDialogMessage) as TextView)
            .setText(R.string.delete_group_message)
    }

    private fun onDeleteGroupConfirmed(dialog: DialogInterface, i: Int) {
        // The lambda runs only when openSmsConversation calls it back; observers are removed right
        // after this call, without waiting for it.
        mViewModel.openSmsConversation {
            setResult(1234)
            finish()
        }
        removeObservers()
    }

    private fun onDeleteGroupCancelled(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
    }

    private fun setupNotificationSwitch() {
        mSwitchNotification = findViewById(R.id.scNotification)
        // If the conversation has no user, both arguments are null and AppServices decides the
        // status.
        val notificationsStatus = AppServices.isNotificationEnabled(
            this,
            conversationDetails.user?.userId,
            conversationDetails.user?.serverName
        )

        mSwitchNotification.isChecked = notificationsStatus
        // The listener is attached after isChecked is set, so the initial state is not written
        // back as a change.
        mSwitchNotification.setOnCheckedChangeListener { buttonView, isChecked ->
            onNotificationSwitchChanged(buttonView, isChecked)
        }

        notificationLayout = findViewById(R.id.rlNotification)
        notificationLayout.setOnClickListener { view -> onNotificationLayoutClicked(view) }
    }

    private fun onNotificationSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Saves the switch's current checked state for this user id and server.
        AppServices.setNotificationEnabled(
            this,
            conversationDetails.user?.userId,
            conversationDetails.user?.serverName,
            mSwitchNotification.isChecked
        )
    }

    private fun onNotificationLayoutClicked(view: View) {
        // toggle fires the change listener, so tapping the row saves the setting just like tapping
        // the switch.
        mSwitchNotification.toggle()
    }

    private fun setupToolbar() {
        mToolbar = findViewById(R.id.tb_chat_list)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    private fun initViews() {
        with(this) {
            etContactName = findViewById(R.id.contact_name)
            etUserId = findViewById(R.id.user_id)
            clearMessage = findViewById(R.id.deleteGroup)
            avatar = findViewById(R.id.contact_pic)
            rlMedia = findViewById(R.id.rlMedia)
            rlDetail = findViewById(R.id.rlDetail)
            tvMediaCount = findViewById(R.id.tvMediaCount)
            btnSwitchNumber = findViewById(R.id.btnSwitchNumber)

            // The activity is the shared click listener, and onClick dispatches on the view id.
            clearMessage.setOnClickListener(this)
            rlMedia.setOnClickListener(this)
            rlDetail.setOnClickListener(this)
            btnSwitchNumber.setOnClickListener(this)

            // The button is hidden when PermissionUtils reports number switching as unavailable;
            // it still has a listener but cannot be tapped.
            if (!PermissionUtils.isNumberSwitchAvailable(this))
                btnSwitchNumber.visibility = View.GONE
        }
    }

    private fun setupViewModel() {
        mViewModel.conversation.observe(this, Observer { updateContactInfo(it) })
        mViewModel.unreadCount.observe(this, Observer { updateMediaCount(it) })
        mViewModel.lastUnreadIndex.observe(this, Observer { ignoreMediaCount(it) })
    }

    private fun updateContactInfo(details: ConversationDetails?) {
        details?.apply {
            mViewModel.loadAvatar(avatar)
            etContactName.text = user?.getDisplayName(this@OneToOneInfoActivity)
            // Only a leading "sms_" is stripped, for example "sms_abc" becomes "abc"; other ids
            // are shown unchanged.
            etUserId.text = user?.userId?.removePrefix("sms_")
        }
    }

    private fun updateMediaCount(integer: Int?) {
        // Int?.toString turns a null count into the text "null".
        tvMediaCount.text = integer.toString()
    }

    private fun ignoreMediaCount(integer: Int?) {}

    private fun openAttachments() {
        // Both checks compare nullable values, so a null index or count also passes; a null index
        // then falls back to 0. For example, an index of 3 with a count of 5 sends participants[3]
        // as "extra_messages".
        if (mViewModel.lastUnreadIndex.value != -1) {
            if (mViewModel.unreadCount.value != 0) {
                val intent = Intent(this, AttachmentActivity::class.java)
                intent.putExtra(
                    "extra_messages",
                    mViewModel.participants.value?.get(mViewModel.lastUnreadIndex.value ?: 0) as Serializable
                )
                // The fixed position -2 and the colour resource ids are passed as plain ints for
                // AttachmentActivity to read.
                intent.putExtra("extra_position", -2)
                intent.putExtra("extra_file_provider_package", PermissionUtils.getFileProviderPackage())
                intent.putExtra("extra_status_color", R.color.colorPrimaryDark)
                intent.putExtra("extra_theme_color", R.color.colorPrimary)
                intent.putExtra("extra_conversation_detail", mViewModel.conversation.value as Serializable)
                startActivity(intent)
            }
        }
    }

    override fun getStatusColor(): Int = R.color.colorPrimaryDark

    private fun removeObservers() {
        // participants is cleared as well, although this activity never observes it here.
        mViewModel.conversation.removeObservers(this)
        mViewModel.participants.removeObservers(this)
        mViewModel.unreadCount.removeObservers(this)
        mViewModel.lastUnreadIndex.removeObservers(this)
    }

    private fun onNumberSwitchResult(requestKey: String, bundle: Bundle) {
        val selectedExtension =
            bundle.getString("com.welsanor.messaging.v2.NumberSwitchBottomSheetDialog.SELECTED_EXTENSION_KEY")
        val selectedExtensionType =
            bundle.getString("com.welsanor.messaging.v2.NumberSwitchBottomSheetDialog.SELECTED_EXTENSION_TYPE_KEY")
        // Only the exact type "IM" skips number cleanup; any other type, including a missing one,
        // goes through cleanUpNumber and passes true. A null extension does nothing in either
        // branch.
        when (selectedExtensionType) {
            "IM" -> {
                selectedExtension?.let {
                    mViewModel.prepareSmsAccount(it, "", false)
                }
            }
            else -> {
                selectedExtension?.let {
                    val formattedNumber = it.cleanUpNumber()
                    mViewModel.prepareSmsAccount(formattedNumber, "", true)
                }
            }
        }
    }

    private fun onInfoButtonClicked() {
        (application as FrsipApplication).apply {
            showContactInfo(
                this@OneToOneInfoActivity,
                conversationDetails.user?.userId
            )
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.deleteGroup -> showDeleteGroupDialog()
            R.id.rlMedia -> openAttachments()
            R.id.rlDetail -> onInfoButtonClicked()
            R.id.btnSwitchNumber -> {
                // user is asserted non-null here. The prefix picks the account source, for example
                // "native-abc" becomes getNativeAccount("abc"); any other identifier gives null,
                // and no sheet is shown.
                val identifier = conversationDetails.user!!.externalIdentifier
                val account: AccountInstance? = if (identifier.startsWith("system-"))
                    (application as MessagingApplication)
                        .getSystemAccount(identifier.removePrefix("system-"))
                else if (identifier.startsWith("native-"))
                    (application as MessagingApplication)
                        .getNativeAccount(identifier.removePrefix("native-"))
                else
                    null
                // The sheet is shown only when an account was found, and it receives that account.
                account?.run {
                    NumberChoiceBottomSheet(this)
                        .show(supportFragmentManager, "NumberChoiceBottomSheet")
                }
            }
        }
    }
}
