/*
 * Shows and edits one group conversation's details: its name, participant list, media count,
 * avatar and a per-group notification switch. onCreate sets up the views, then subscribes to
 * GroupInfoViewModel LiveData, whose updates refresh the participant adapter, the edit and leave
 * controls and the toolbar invite item. Clicks open child screens or dialogs. An avatar change
 * runs through a permission request, an image-source dialog, onActivityResult and an
 * ImageUploadTask. A local leave-room broadcast that matches groupId closes the screen with result
 * 1234, the same result set after the group is deleted.
 */
package com.welsanor.messaging.v2.group.info

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsanor.frsiplibrary.applications.FrsipApplication
import com.welsanor.messaging.R
import com.welsanor.messaging.v2.activity.IMBaseActivity
import com.welsanor.messaging.v2.attachment.AttachmentActivity
import com.welsanor.messaging.v2.create.conversation.CreateConversationActivity
import com.welsanor.messaging.v2.edit.group.name.EditGroupNameDialogActivity
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.Serializable
import unnamed.AppConfig
import unnamed.ChosenImage
import unnamed.ConversationDetails
import unnamed.GroupInfoViewModel
import unnamed.ImageChooserListener
import unnamed.ImageChooserManager
import unnamed.ImageUploadTask
import unnamed.Logger
import unnamed.AppServices as MessagingPreferences
import unnamed.ParticipantAdapter
import unnamed.ParticipantDetails as ParticipantUser
import unnamed.LoadStateCallbacks as PermissionsHandler
import unnamed.LoaderFragment as PermissionsValidator
import unnamed.DeviceUtils
import unnamed.StatusRepository
import unnamed.FileStorage as StorageUtils
import unnamed.ViewModelFactoryProvider

class GroupInfoActivity : IMBaseActivity(), View.OnClickListener {
    /**
     * Falls back to an empty string when the extra is absent; it keys the notification preference
     * and is matched against the room id in leave-room broadcasts.
     */
    val groupId by lazy { intent.getStringExtra(GROUP_ID) ?: "" }
    private val groupName by lazy { intent.getStringExtra(GROUP_NAME) ?: "" }
    private val serverName by lazy { intent.getStringExtra("server_name") ?: "" }
    private val conversation by lazy { intent.getSerializableExtra("conversation_detail") as ConversationDetails }
    /**
     * The factory receives the application and the whole extras bundle of the starting intent.
     */
    private val mViewModel by viewModels<GroupInfoViewModel> {
        ViewModelFactoryProvider.provideFactory(application, intent.extras)
    }

    private lateinit var mAdapter: ParticipantAdapter
    private lateinit var mImageChooserManager: ImageChooserManager

    private lateinit var mSwitchNotification: SwitchCompat

    private lateinit var etGroupName: TextView
    private lateinit var tvCount: TextView
    private lateinit var editName: ImageView
    private lateinit var deleteGroup: TextView
    private lateinit var clearMessage: TextView
    private lateinit var backgroudAvatar: ImageView
    private lateinit var rlMedia: RelativeLayout
    private lateinit var tvMediaCount: TextView
    private lateinit var rlNotification: RelativeLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var mToolbar: Toolbar

    private var menu: Menu? = null
    private lateinit var mPermissionsValidator: PermissionsValidator
    /**
     * Stays false until the first member list arrives; it picks the option list in
     * openParticipantOptions and the invite item's visibility.
     */
    private var isAdmin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_detail_page_v2)

        // The lateinit views, the adapter and the permissions fragment must be assigned here
        // before any observer or click listener reads them.
        initParticipantList()
        findAllView()
        initToolBar()
        initNotification()
        subscribeLiveData()
        initMPermissions()

        // The status map is only observed when the last login server version is at least 5.3;
        // otherwise the adapter never receives one.
        if (DeviceUtils.isVersionAtLeast(DeviceUtils.getLastLoginServerVersion(this), "5.3")) {
            StatusRepository.getInstance(this).getStatusMap().observe(this) { map ->
                map?.let {
                    mAdapter.setStatusMap(it)
                }
            }
        }
        // Registered for the activity's whole lifetime and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(leaveRoomReceiver, IntentFilter("com.welsanor.hkbu.broadcast.did.leave.room"))
    }

    private fun initMPermissions() {
        // After a recreation the fragment manager restores the earlier fragment under its tag, so
        // it is reused instead of adding a second instance.
        val fragment = supportFragmentManager.findFragmentByTag(PermissionsValidator.getFragmentTag())
        if (fragment == null) {
            mPermissionsValidator = PermissionsValidator.newInstance()
            supportFragmentManager.beginTransaction()
                    .add(mPermissionsValidator, PermissionsValidator.getFragmentTag())
                    .commit()
        } else {
            mPermissionsValidator = fragment as PermissionsValidator
        }
    }

    private fun subscribeLiveData() {
        mViewModel.run {
            // Once the self contact arrives, its name replaces the group name taken from the
            // intent.
            selfContactLive?.observe(this@GroupInfoActivity) { etGroupName.text = it?.name }
            memberListLive?.observe(this@GroupInfoActivity) { onParticipantsLoaded(it) }
            conversationLiveData.observe(this@GroupInfoActivity) {
                onConversationChanged(it)
            }
            unreadCountLive.observe(this@GroupInfoActivity) {
                onMediaCountChanged(it)
            }
            lastUnreadIndexLive.observe(this@GroupInfoActivity) { onMediaIndexChanged(it) }
        }
    }


    /**
     * Null lists are ignored; the admin flag is refreshed on each list before the menu is updated.
     */
    private fun onParticipantsLoaded(it: List<ParticipantUser>?) {
        it?.let {
            updateParticipantCount()
            mAdapter.setParticipants(it)
            // Check if current user is admin or not
            isAdmin = mViewModel.isLocalMemberAdmin()
            // Add or Decline edit (for group name) / delete buttons visibility
            updateAdminControls(mViewModel.hasLocalMember())
            // Notify menu toolbar
            updateInviteVisibility(isAdmin)
        }
    }

    private fun onMediaIndexChanged(it: Int?) {

    }

    private fun onMediaCountChanged(it: Int?) {
        // A null count is shown as the text "null", since toString on a nullable Int does not
        // throw.
        tvMediaCount.text = it.toString()
    }

    /**
     * The new value is not read; each change makes the view model load the avatar into the header
     * image.
     */
    private fun onConversationChanged(it: ConversationDetails?) {
        //avatar
        mViewModel.loadAvatar(backgroudAvatar)
    }

    // region Return Result from child activity
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 294 and 291 are the request codes handed to the image chooser
        if (requestCode == 294 || requestCode == 291) {
            if (resultCode == Activity.RESULT_OK) {
                // If the activity was recreated while the chooser was open, the field is
                // uninitialized, so a manager is rebuilt with the returned request code before the
                // result is processed.
                if (!::mImageChooserManager.isInitialized) {
                    mImageChooserManager = ImageChooserManager(this, requestCode, StorageUtils.getImageDirectory().path, false, AppConfig.getFileProviderAuthority())
                    mImageChooserManager.setImageChooserListener(imageChooserListener)
                }
                // Only RESULT_OK is processed; a cancelled pick is dropped.
                mImageChooserManager.processImageResult(requestCode, data)
            }
        }
    }
    //endregion

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(leaveRoomReceiver)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is kept so updateInviteVisibility can change the invite item; until this runs,
        // menu is null and that update does nothing.
        this.menu = menu
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_toolbar_group_detail, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == R.id.invite) {
            openInviteParticipants()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.edit_group_name -> openEditGroupName()
            R.id.leaveGroup -> mViewModel.leaveGroup(this)
            R.id.deleteGroup -> showDeleteGroupDialog()
            R.id.detail_image -> showIO()
            R.id.rlMedia -> openMedia()
        }
    }

    /**
     * Called after a delete is confirmed, so later LiveData updates stop reaching the views while
     * the deletion completes and the activity finishes.
     */
    private fun removeObservers() {
        mViewModel.run {
            selfContactLive?.removeObservers(this@GroupInfoActivity)
            memberListLive?.removeObservers(this@GroupInfoActivity)
            conversationLiveData.removeObservers(this@GroupInfoActivity)
            participantsLive.removeObservers(this@GroupInfoActivity)
            unreadCountLive.removeObservers(this@GroupInfoActivity)
            lastUnreadIndexLive.removeObservers(this@GroupInfoActivity)
        }
    }

    // region Show/Open Activity Region
    private fun openInviteParticipants() {
        val intent = Intent(this, CreateConversationActivity::class.java)
        // The member list is copied into an ArrayList for the extra. Request code 0 is not one of
        // the codes onActivityResult handles, so the result is ignored.
        intent.putExtra("CreateConversationActivity.Participant.User", ArrayList<ParticipantUser>(mViewModel.getMembers()))
        intent.putExtra("CreateConversationActivity.GROUP", mViewModel.conversation?.group)
        intent.putExtra("CreateConversationActivity.TYPE", 2)
        startActivityForResult(intent, 0)
    }

    private fun openMedia() {
        // The screen opens only when both index and count are set and nonzero; a null value passes
        // these checks, and a null index then falls back to element 0.
        if (mViewModel.lastUnreadIndexLive.value == -1)
            return
        if (mViewModel.unreadCountLive.value == 0)
            return
        val intent = Intent(this, AttachmentActivity::class.java)
        // The extra is the element of participantsLive at the last unread index, cast to
        // Serializable.
        intent.putExtra("extra_messages", mViewModel.participantsLive.value?.get(mViewModel.lastUnreadIndexLive.value
                ?: 0) as Serializable)
        intent.putExtra("extra_position", -2)
        intent.putExtra("extra_file_provider_package", AppConfig.getFileProviderAuthority())
        intent.putExtra("extra_status_color", R.color.colorPrimaryDark)
        intent.putExtra("extra_theme_color", R.color.colorPrimary)
        intent.putExtra("extra_conversation_detail", mViewModel.conversationLiveData.value as Serializable)
        startActivity(intent)
    }

    private fun openEditGroupName() {
        val intent = Intent(this, EditGroupNameDialogActivity::class.java)
        intent.putExtra("conversation_detail", mViewModel.conversation)
        // Sends the name currently on screen, which may be the self-contact name rather than the
        // intent extra.
        intent.putExtra(GROUP_NAME, groupNameText)
        startActivity(intent)
    }

    /**
     * A tap on one's own row opens nothing. For example, an admin viewer tapping another admin
     * gets participant_info_no_admin, tapping a non-admin gets participant_info_admin, and a
     * non-admin viewer always gets participant_info.
     */
    private fun openParticipantOptions(position: Int) {
        val mem = mViewModel.getMemberAt(position)
        val local = mem?.participant
        val isLocal = local?.isAdmin == true
        val isContactLocal = mem?.contact?.isSelf(this)
        if (isContactLocal != null && isContactLocal) {
            return
        }

        // The inner isAdmin checks repeat the outer one, so only the three outcomes above are
        // reachable.
        val arrayId = if (isAdmin) {
            if (local != null && isLocal) {
                R.array.participant_info_no_admin
            } else {
                if (isAdmin) {
                    R.array.participant_info_admin
                } else {
                    R.array.participant_info
                }
            }
        } else {
            if (isAdmin) {
                R.array.participant_info_admin
            } else {
                R.array.participant_info
            }
        }
        val builder = AlertDialog.Builder(this)
        builder.setTitle(mem?.contact?.getDisplayName(this@GroupInfoActivity))
                .setItems(arrayId) { _, which ->
                    when (which) {
                        // The which index is the row chosen from the selected array: 0 opens
                        // contact info, 1 removes the member, 2 makes them admin.
                        0 -> {
                            val isLocalContact = mViewModel.selfContactLive?.value?.isRemote(this)
                            // Both guarded actions are blocked with a toast when the self contact
                            // reports isRemote.
                            if (isLocalContact != null && isLocalContact) {
                                Toast.makeText(this@GroupInfoActivity, R.string.view_crosssite_contact_info_not_allowed, Toast.LENGTH_SHORT).apply { show() }.show()
                                return@setItems
                            }

                            var memberId = mem?.contact?.userId
                            // A member without a userId is passed on as an empty string.
                            if (memberId == null) {
                                memberId = ""
                            }
                            showContactInfo(memberId)
                        }
                        1 -> mViewModel.removeMember(position)
                        2 -> {
                            val isLocalContact = mViewModel.selfContactLive?.value?.isRemote(this)
                            if (isLocalContact != null && isLocalContact) {
                                Toast.makeText(this@GroupInfoActivity, R.string.cannot_do_this_action_for_remote_groupchat, Toast.LENGTH_SHORT).apply { show() }.show()
                                return@setItems
                            }
                            mViewModel.makeMemberAdmin(position)
                        }
                    }
                }.show()
    }

    private fun showContactInfo(memberId: String) {
        // Does nothing when the app configuration disables contact info.
        if (!AppConfig.isContactInfoDisabled()) {
            val application = application as FrsipApplication
            application.openContactDetail(this, memberId)
        }
    }

    private fun showDeleteGroupDialog() {
        val contentView = layoutInflater.inflate(R.layout.alert_dialog_layout, null)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.delete_group)
                .setMessage(R.string.delete_group_message)
                .setPositiveButton(R.string.delete) { _, _ ->
                    mViewModel.deleteGroup({ setResult(1234);finish() })
                    removeObservers()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog?.dismiss() }
                .setView(contentView)
        builder.create().show()
        // The message is written into the custom view after the dialog is shown, so the inflated
        // layout displays it as well.
        val tvAlertDialogMessage = contentView.findViewById<View>(R.id.tvAlertDialogMessage) as TextView
        tvAlertDialogMessage.setText(R.string.delete_group_message)
    }
    //endregion

    private fun initParticipantList() {
        mAdapter = ParticipantAdapter(this)

        recyclerView = findViewById(R.id.groupOccupants)
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // The adapter passes the tapped position, which later indexes the view model's member
        // list.
        mAdapter.setOnItemClickListener {
            openParticipantOptions(it)
        }
    }

    private fun initNotification() {
        val scNotification = findViewById<SwitchCompat>(R.id.scNotification)
        val isChecked = MessagingPreferences.isNotificationEnabled(this, groupId, serverName)
        // The stored value is applied before the listener is attached, so setting it does not
        // write the preference back.
        scNotification.isChecked = isChecked
        // Saves the switch state read from mSwitchNotification, which is assigned below before any
        // user toggle can fire.
        scNotification.setOnCheckedChangeListener { _, _ ->
            MessagingPreferences.setNotificationEnabled(this, groupId, serverName, mSwitchNotification.isChecked)
        }
        this.mSwitchNotification = scNotification

        val rlNotification = findViewById<RelativeLayout>(R.id.rlNotification)
        // Tapping anywhere on the row toggles the switch, which fires the change listener and
        // saves the new state.
        rlNotification.setOnClickListener { mSwitchNotification.toggle() }

        this.rlNotification = rlNotification
    }

    private fun initToolBar() {
        mToolbar = findViewById<Toolbar>(R.id.tb_chat_list)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    private fun findAllView() {
        etGroupName = findViewById<TextView>(R.id.groupName)
        tvCount = findViewById<TextView>(R.id.tvParticipants)
        editName = findViewById<ImageView>(R.id.edit_group_name)
        // This field holds the leaveGroup view and clearMessage holds the deleteGroup view;
        // onClick dispatches by view id, not by field.
        deleteGroup = findViewById<TextView>(R.id.leaveGroup)
        clearMessage = findViewById<TextView>(R.id.deleteGroup)
        backgroudAvatar = findViewById<ImageView>(R.id.detail_image)
        rlMedia = findViewById<RelativeLayout>(R.id.rlMedia)
        tvMediaCount = findViewById(R.id.tvMediaCount)

        // The intent's group name is shown until the self contact arrives.
        etGroupName.text = groupName

        editName.setOnClickListener(this)
        deleteGroup.setOnClickListener(this)
        clearMessage.setOnClickListener(this)
        backgroudAvatar.setOnClickListener(this)
        rlMedia.setOnClickListener(this)
    }

    private fun showIO() {
        // Uses request code 1; a denial leaves the screen unchanged.
        mPermissionsValidator.requestPermission(1, object : PermissionsHandler.Callback {
            override fun onPermissionDenied() {

            }

            override fun onPermissionGranted() {
                val dialog = AlertDialog.Builder(this@GroupInfoActivity)
                        .setItems(resources.getStringArray(R.array.image_options), dialogClickListener)
                        .create()

                dialog.show()
            }

        })
    }

    private fun updateInviteVisibility(isAdmin: Boolean) {
        val item = menu?.findItem(R.id.invite)
        item?.isVisible = isAdmin
    }

    /**
     * The flag shows or hides the leave view and the edit-name icon together.
     */
    private fun updateAdminControls(withAdmin: Boolean) {
        deleteGroup.visibility = if (withAdmin) View.VISIBLE else View.GONE
        editName.visibility = if (withAdmin) View.VISIBLE else View.GONE
    }

    override fun getStatusColor(): Int = R.color.colorPrimaryDark

    /**
     * Option 0 maps to request code 294 and any other option to 291; a new manager replaces the
     * earlier one, so onActivityResult processes the result with the latest chooser.
     */
    private val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
        dialog.dismiss()
        val requestCode = when (which) {
            0 -> 294
            else -> 291
        }
        mImageChooserManager = ImageChooserManager(this, requestCode, StorageUtils.getImageDirectory().path, false, AppConfig.getFileProviderAuthority())
        mImageChooserManager.setImageChooserListener(imageChooserListener)
        // Exceptions from starting the chooser are printed and swallowed, so the dialog just
        // closes.
        try {
            mImageChooserManager.chooseImage()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val imageChooserListener = object : ImageChooserListener {
        override fun onImageChosen(image: ChosenImage) {
            // The task is built on the main thread and runs on the shared thread pool; it receives
            // the current self contact, which may be null.
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    ImageUploadTask(this@GroupInfoActivity, image, "image/jpeg", mViewModel.selfContactLive?.value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
        }

        override fun onError(reason: String) {
            Logger.error("Error: " + reason)
        }
    }

    /**
     * Reads the text on screen on each access rather than caching it.
     */
    private val groupNameText: String
        get() {
            return etGroupName.text.toString()
        }

    private val leaveRoomReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extraSuccess = intent.getBooleanExtra("com.welsanor.hkbu.broadcast.key.success", false)
            val roomId = intent.getStringExtra("com.welsanor.hkbu.broadcast.key.room.id")
            // Broadcasts for other rooms are ignored; a missing room id never equals groupId,
            // which is non-null.
            if (roomId == groupId) {
                if (extraSuccess) {
                    setResult(1234)
                    finish()
                } else {
                    Snackbar.make(recyclerView, "Failed to leave room", Snackbar.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun updateParticipantCount() {
        // The count is appended only for a non-empty list; with three members the text becomes the
        // label followed by " (3)", while an empty or null list shows the label alone.
        val size = if (mViewModel.memberListLive?.value?.isNotEmpty() == true) {
            getString(R.string.group_participants) + " (" + (mViewModel.memberListLive!!.value?.size?.toString() ?: "null") + ")"
        } else {
            getString(R.string.group_participants)
        }
        tvCount.text = size
    }

    /**
     * A null bitmap clears the header avatar.
     */
    fun setAvatarBitmap(bitmap: Bitmap?) {
        backgroudAvatar.setImageBitmap(bitmap)
    }

    companion object {
        /**
         * Extra keys for callers building this activity's intent; GROUP_NAME is also used when
         * starting EditGroupNameDialogActivity.
         */
        val GROUP_ID = "group_id"
        val GROUP_NAME = "group_name"
    }
}
