/*
 * Drives a screen that starts a one-to-one chat or a group chat, or adds participants to an
 * existing group, picking the mode from an int extra read in onCreate. onCreate must run
 * setContentView, then setupToolbar, initViews and setupObservers in that order, because the later
 * steps look up views and read the mode. The selected members live in the view model as LiveData,
 * and each change rebuilds the member chips, the counter and the options menu. Saving hands off to
 * the view model, which reports back through onRoomCreated, to upload the chosen avatar, and
 * onConversationCreated, to open the message list. The avatar path runs from a click, through a
 * permission check, an options dialog, the image chooser and onActivityResult, to the chooser
 * listener, which posts the decoded image to the avatar view.
 */
package com.welsanor.messaging.v2.create.conversation

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.welsanor.messaging.R
import com.welsanor.messaging.application.MessagingApplication
import com.welsanor.messaging.crosssite.DomainManager
import com.welsanor.messaging.v2.activity.IMBaseActivity
import com.welsanor.messaging.v2.message.list.MessageListActivity
import com.google.android.material.tabs.TabLayout
import com.rockerhieu.emojicon.EmojiconGrid
import com.rockerhieu.emojicon.EmojiconsFragment
import com.rockerhieu.emojicon.emoji.Emojicon
import kotlinx.android.synthetic.main.activity_create_conversation.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import unnamed.AppServices
import unnamed.AvatarLoader
import unnamed.BitmapUtils
import unnamed.ChatIdentity
import unnamed.ChosenImage
import unnamed.ColorResolver
import unnamed.ConversationDetails
import unnamed.ConversationViewModelFactory
import unnamed.CreateConversationViewModel
import unnamed.EmojiconsController
import unnamed.FileStorage
import unnamed.ImageChooserListener
import unnamed.ImageChooserManager
import unnamed.ListUtils
import unnamed.LoadStateCallbacks
import unnamed.LoaderFragment
import unnamed.PermissionUtils
import unnamed.ImUser as SelectedMember
import unnamed.ParticipantDetails
import unnamed.TabContentFragment
import unnamed.TextColorUtils
import unnamed.ImageUploadTask as UploadTask
import unnamed.User
import unnamed.ViewExtensionsKt
import unnamed.hide
import unnamed.show

/**
 * Besides being the screen, the activity is the click listener for the avatar layout, the emoji
 * grid and backspace listener for the group name field, and the callback target that the view
 * model receives through setCallback.
 */
class CreateConversationActivity : IMBaseActivity(), EmojiconGrid.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, View.OnClickListener, CreateConversationViewModel.OnCreateConversationCallback {
    /**
     * Holds one of the TYPE_ constants from the intent, defaulting to TYPE_ADD_CHAT, and is set in
     * onCreate before any view setup reads it.
     */
    private var type: Int = 0
    /**
     * A headless fragment found by tag, so a recreated activity reuses the existing instance
     * instead of adding a second one.
     */
    private lateinit var permissionsValidator: LoaderFragment

    private lateinit var toolbar: Toolbar
    private lateinit var selectedContactsLayout: ViewGroup
    private lateinit var memberCounterTextView: TextView
    private lateinit var linearLayoutEmojicon: LinearLayout
    private lateinit var layoutGroupDetails: RelativeLayout
    private lateinit var textInput: EditText
    private lateinit var emoticonShow: View

    private lateinit var emojiconsController: EmojiconsController

    private lateinit var groupAvatarLayout: ViewGroup
    private lateinit var avatarView: ImageView
    /**
     * Stays null until the chooser delivers an image, and a non-null value is what makes
     * onRoomCreated start an upload.
     */
    private var chosenImage: ChosenImage? = null
    /**
     * Can still be uninitialized when a chooser result arrives after the activity was recreated,
     * which is why onActivityResult checks isInitialized.
     */
    private lateinit var imageChooserManager: ImageChooserManager
    /**
     * Cancelled in onStop if it is still set.
     */
    private var uploadTask: UploadTask? = null

    /**
     * Created with no looper argument, so it is bound to the thread that constructs the activity,
     * and runnables posted to it run there.
     */
    private val handler = Handler()

    /**
     * Built lazily on first access, with a factory that receives the application and the launching
     * intent's extras.
     */
    private val viewModel: CreateConversationViewModel by viewModels {
        ConversationViewModelFactory.create(application, intent.extras)
    }

    /**
     * A listener for the options that pop up when the group avatar is clicked.
     */
    private val imageOptionsListener = DialogInterface.OnClickListener { di, i ->
        launchImageChooser(di, i)
    }

    /**
     * Posted through the handler, so the bitmap is set on the handler's thread rather than on
     * whatever thread delivers onImageChosen.
     */
    private val avatarUpdater = Runnable { updateAvatarImage() }
    private val imageChooserListener = object : ImageChooserListener {
        override fun onImageChosen(image: ChosenImage) {
            chosenImage = image
            handler.post(avatarUpdater)
        }

        // runOnUiThread is needed here because a dialog can only be shown from the main thread.
        override fun onError(reason: String) {
            runOnUiThread {
                AlertDialog.Builder(this@CreateConversationActivity)
                        .setMessage(reason)
                        .setNeutralButton(R.string.ok, null)
                        .create()
                        .show()
            }
        }
    }

    override fun getStatusColor(): Int {
        return R.color.colorPrimaryDark
    }

    /**
     * Shows the chosen image in the group avatar view.
     */
    private fun updateAvatarImage() {
        // Relies on chosenImage having been assigned just before this runnable was posted, and the
        // non-null assertion throws otherwise.
        val file = File(chosenImage!!.path)
        avatarView.setImageBitmap(BitmapUtils.decodeSampledBitmap(file, 0, 0))
    }

    /**
     * Called when the user clicked on what to do when choosing the group avatar. Launches the
     * image chooser matching what the user clicked on.
     */
    private fun launchImageChooser(di: DialogInterface, which: Int) {
        di.dismiss()
        // Maps the dialog index to a request code: the first item of image_options gives
        // CHOOSE_IMAGE_WITH_FILE_PROVIDER (294), and any other item gives CHOOSE_IMAGE_REQUEST
        // (291).
        val action = if (which != 0) {
            CHOOSE_IMAGE_REQUEST
        } else {
            CHOOSE_IMAGE_WITH_FILE_PROVIDER
        }

        // Each choice builds a fresh manager that replaces the previous one, and the listener is
        // attached before chooseImage so that no result is missed.
        imageChooserManager = ImageChooserManager(this, action,
                FileStorage.getImageDirectory().path, true, PermissionUtils.getImageChooserConfig())
        imageChooserManager.setImageChooserListener(imageChooserListener)
        // Any exception is only printed, so a failed launch leaves the avatar unchanged without
        // telling the user.
        try {
            imageChooserManager.chooseImage()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Initializes a headless fragment to check permissions before choosing images.
     */
    private fun initPermissionsValidator() {
        // Looking the fragment up by tag first keeps a single permissions fragment alive across
        // configuration changes.
        val tag = LoaderFragment.getFragmentTag()
        val permissionValidator = supportFragmentManager.findFragmentByTag(tag)
        if (permissionValidator == null) {
            this.permissionsValidator = LoaderFragment.newInstance()
            supportFragmentManager.beginTransaction().add(this.permissionsValidator, tag)
                    .commit()
        } else {
            this.permissionsValidator = permissionValidator as LoaderFragment
        }
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setupToolbar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // TYPE_ADD_CHAT and TYPE_ADD_GROUP_CHAT share the same title string, and any other value
        // leaves the title unset.
        when (type) {
            TYPE_ADD_CHAT -> supportActionBar?.title = getString(R.string.add_chat)
            TYPE_ADD_GROUP_CHAT -> supportActionBar?.title = getString(R.string.add_chat)
            TYPE_ADD_GROUP_CHAT_PARTICIPANT -> supportActionBar?.title = getString(R.string.add_participants)
        }
    }

    private fun initViews() {
        selectedContactsLayout = findViewById(R.id.llSelectedContacts)
        memberCounterTextView = findViewById(R.id.tv_group_member_counter)
        linearLayoutEmojicon = findViewById(R.id.flEmojicon)
        layoutGroupDetails = findViewById(R.id.rlGroupDetails)
        textInput = findViewById(R.id.groupName)
        emoticonShow = findViewById(R.id.emoticonShow)

        // Binds the emoji panel to the group name field, with emoticonShow as its toggle view.
        emojiconsController = EmojiconsController(this, textInput, linearLayoutEmojicon, null, emoticonShow)
        emojiconsController.setup()

        groupAvatarLayout = findViewById(R.id.groupAvatarLayout)
        groupAvatarLayout.setOnClickListener(this)
        avatarView = findViewById(R.id.groupAvatarImageView)

        // Sets visibility per mode. Group chat seeds the view model's users with the current user.
        // Adding participants reads the serialized participant list and group identity from the
        // extras, and these casts throw if either extra is absent or of another type.
        when (type) {
            TYPE_ADD_CHAT -> {
                supportActionBar?.title = getString(R.string.add_chat)
                selectedContactsLayout.visibility = View.GONE
                layoutGroupDetails.visibility = View.GONE
            }
            TYPE_ADD_GROUP_CHAT -> {
                supportActionBar?.title = getString(R.string.add_chat)
                selectedContactsLayout.visibility = View.VISIBLE
                layoutGroupDetails.visibility = View.GONE
                val users = ArrayList<User>()
                users.add(AppServices.getCurrentUser(this))
                viewModel.users = users
            }
            TYPE_ADD_GROUP_CHAT_PARTICIPANT -> {
                supportActionBar?.title = getString(R.string.add_participants)
                selectedContactsLayout.visibility = View.GONE
                layoutGroupDetails.visibility = View.GONE

                viewModel.rooms = intent.getSerializableExtra(CreateConversationActivity.PARTICIPANT) as ArrayList<ParticipantDetails>
                viewModel.roomInfo = intent.getSerializableExtra(CreateConversationActivity.GROUP) as ChatIdentity
            }
        }

        if (type == TYPE_ADD_CHAT) {
            selectedContactsLayout.visibility = View.GONE
            layoutGroupDetails.visibility = View.GONE
        }

        // Tabs appear only when contact tabs are enabled, and the unselected and selected text
        // colours come from two colour resources.
        tlContacts.visibility = if (PermissionUtils.isContactsTabsEnabled(this)) View.VISIBLE else View.GONE
        tlContacts.setTabTextColors(ColorResolver.getColor(baseContext, R.color.nonSelectedTabTextColor), ColorResolver.getColor(baseContext, R.color.selectedTabTextColor))
        tlContacts.setSelectedTabIndicatorColor(ColorResolver.getColor(baseContext, R.color.selectedTabTextColor))

        viewModel.setupTabs(tlContacts)
        // Tabs arrive through LiveData after setupTabs, and the non-null assertion means a posted
        // null would crash here.
        viewModel.tabs.observe(this, Observer { addTabs(it!!) })

        tlContacts.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewModel.onTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // The tab content fragment is added only outside cross-site mode, and replace keeps a
        // single fragment in the container.
        if (!DomainManager.isCrossSite(this)) {
            findViewById<View>(R.id.flFragmentContainer).visibility = View.VISIBLE
            val fragment = TabContentFragment()
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.flFragmentContainer, fragment).commit()
        }

        textInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Copies the group name into the view model on every keystroke, so the view model
            // always holds the current text when saving.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.groupName = s.toString()
            }
        })
    }

    private fun setupObservers() {
        // Registers this activity for the creation callbacks before observers start delivering
        // data.
        viewModel.setCallback(this)
        // The observer ignores the emitted value, and updateSelectedContacts reads
        // selectedMembers.value again itself.
        viewModel.selectedMembers.observe(this, Observer { updateSelectedContacts() })
        viewModel.errorMessages.observe(this, Observer { showMessage(it) })
    }

    /**
     * Passes the details under the key "conversation_detail", and finish removes this screen so
     * that Back from the message list skips it.
     */
    override fun onConversationCreated(conversationDetails: ConversationDetails) {
        val intent = Intent(this, MessageListActivity::class.java)
        intent.putExtra("conversation_detail", conversationDetails)
        startActivity(intent)
        finish()
    }

    /**
     * Shows a dialog where the user can choose what to do for getting a picture for the group avatar.
     */
    private fun showImageOptions() {
        // The options dialog appears only once permission is granted, and a denial does nothing.
        permissionsValidator.requestPermission(1, object : LoadStateCallbacks.Callback {
            override fun onPermissionGranted() {
                AlertDialog.Builder(this@CreateConversationActivity)
                        .setItems(resources.getStringArray(R.array.image_options), imageOptionsListener)
                        .create()
                        .show()
            }

            override fun onPermissionDenied() {

            }
        })
    }

    /**
     * Sets the text indicating the number of members to be added vs the maximum allowed. If at
     * most one member is selected, the text view is hidden.
     *
     * @param selectedContacts the list of contacts that have been selected.
     */
    private fun updateMemberCounter(selectedContacts: ArrayList<SelectedMember>) {
        val textView = memberCounterTextView
        val numSelectedContacts = selectedContacts.size
        // The counter shows only with two or more members. For example, 3 members when
        // isMaxGroupSize is false gives "3/50" in white, and 10 members when it is true gives
        // "10/10" in red, since the count is no longer below the limit.
        if (numSelectedContacts > 1) {
            textView.show()
            val maxGroupSize = if (ListUtils.wrap(selectedContacts).isMaxGroupSize())
                10
            else
                50
            textView.text = numSelectedContacts.toString() + "/" + maxGroupSize
            TextColorUtils.setTextColor(
                    textView,
                    if (numSelectedContacts < maxGroupSize)
                        ColorResolver.getColor(application, R.color.white)
                    else
                        ColorResolver.getColor(application, R.color.red)
            )
            textView.show()
        } else {
            textView.hide()
        }
    }

    /**
     * Updates the view of the selected contacts with the contacts present in the selected list.
     * If the number of selected contacts is less than 2, hide the group details.
     */
    private fun updateSelectedContacts() {
        // Invalidating the menu makes onCreateOptionsMenu run again, so the save action appears or
        // disappears as the list fills or empties.
        invalidateOptionsMenu()
        val contacts = viewModel.selectedMembers.value
        val inflater = LayoutInflater.from(this)
        // All chips are removed and rebuilt from the current list on every change, rather than
        // being updated in place.
        selectedContactsLayout.removeAllViews()

        if (contacts.isNullOrEmpty()) {
            selectedContactsLayout.visibility = View.GONE
        } else {
            selectedContactsLayout.visibility = View.VISIBLE
            for (contact in contacts) {
                val contactView = inflater.inflate(R.layout.group_chat_selected_contact_new,
                        selectedContactsLayout, false)
                val avatar = contactView.findViewById<ImageView>(R.id.selectedContactPicture)
                val name = contactView.findViewById<TextView>(R.id.tvName)
                val removeIcon = contactView.findViewById<ImageView>(R.id.ivDelete)

                ColorResolver.tintDrawable(removeIcon.drawable, ColorResolver.getColor(this, R.color.defaultTheme))
                AvatarLoader.load(this, avatar, if (contact.hasPhoto()) contact.getPhoto(this) else contact.getDefaultPhoto(), false)
                // A contact with an empty name is shown by its number, formatted with the country
                // code.
                name.text = if (contact.getName().isEmpty()) ViewExtensionsKt.toNumberWithCountryCode(contact.getNumber()) else contact.getName()
                // Tapping a chip removes that member in the view model, whose LiveData then
                // triggers this method again.
                contactView.setOnClickListener { viewModel.removeMember(contact) }

                selectedContactsLayout.addView(contactView)
            }

            // Group details, meaning the name and avatar, need at least two selected members. With
            // one member they stay hidden even though that chip is shown.
            if (contacts.size < 2) {
                layoutGroupDetails.hide()
            } else {
                layoutGroupDetails.show()
            }
            updateMemberCounter(contacts)
        }
    }

    private fun addTabs(tabs: ArrayList<TabLayout.Tab>) {
        for (tab in tabs) {
            tlContacts.addTab(tab)
        }
    }

    private fun showMessage(message: String?) {
        message?.let {
            AlertDialog.Builder(this)
                    .setMessage(message)
                    .setNeutralButton(R.string.ok, null)
                    .create()
                    .show()
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the two chooser request codes with RESULT_OK are handled, and cancelled picks are
        // ignored.
        if ((requestCode == CHOOSE_IMAGE_WITH_FILE_PROVIDER || requestCode == CHOOSE_IMAGE_REQUEST) && resultCode == Activity.RESULT_OK) {
            // When the activity was recreated while the chooser was open, the manager is rebuilt
            // using the returned request code as its action, before the result is processed.
            if (!::imageChooserManager.isInitialized) {
                imageChooserManager = ImageChooserManager(this, requestCode,
                        FileStorage.getImageDirectory().path, true, PermissionUtils.getImageChooserConfig())
                imageChooserManager.setImageChooserListener(imageChooserListener)
            }
            imageChooserManager.processImageResult(requestCode, data)
        }
    }

    override fun onBackPressed() {
        // Back first closes an open emoji panel, and only a second press leaves the screen.
        if (linearLayoutEmojicon.visibility == View.VISIBLE) {
            linearLayoutEmojicon.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.groupAvatarLayout -> showImageOptions()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The mode has to be known before setupToolbar and initViews, which both branch on it.
        type = intent.getIntExtra(CreateConversationActivity.TYPE, CreateConversationActivity.TYPE_ADD_CHAT)

        initPermissionsValidator()

        // Unless orientation is unlocked, the isPortraitLocked flag picks the orientation: true
        // gives landscape and false gives sensor portrait.
        if (!PermissionUtils.isOrientationUnlocked(this)) {
            requestedOrientation = if ((application as MessagingApplication).isPortraitLocked())
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        // Must come before setupToolbar and initViews, because both call findViewById on this
        // layout.
        setContentView(R.layout.activity_create_conversation)

        setupToolbar()
        initViews()
        setupObservers()
    }

    /**
     * Inflates the save menu only when at least one member is selected, and returning true still
     * lets the empty menu be displayed.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        viewModel.selectedMembers.value?.let {
            if (!it.isEmpty()) {
                menuInflater.inflate(R.menu.menu_create_groupchat, menu)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            // The save action calls createGroupConversation in every mode, and the result comes
            // back through onRoomCreated and onConversationCreated.
            R.id.action_save -> viewModel.createGroupConversation()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()

        // Hides the soft keyboard when the screen stops, provided a focused view still has a
        // window token.
        val inputManager = this
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputManager.isActive) {
            val currentFocusView = this.currentFocus
            if (currentFocusView != null) {
                val windowToken = currentFocusView.windowToken
                if (windowToken != null) {
                    inputManager.hideSoftInputFromWindow(windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }

        // Stops an upload still referenced by the field when the screen is no longer visible.
        uploadTask?.cancel()
    }

    override fun onRoomCreated(generatedRoomJid: String) {
        // Uploads only when an avatar was chosen, sending it as "image/jpeg" tagged with the new
        // room id. The task is started on the main dispatcher and runs its work on AsyncTask's
        // thread pool, and the field is cleared right after the coroutine is launched.
        chosenImage?.let {
            uploadTask = UploadTask(this, it, "image/jpeg", true, generatedRoomJid)
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    uploadTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
            uploadTask = null
        }
    }

    companion object {
        /**
         * The intent extra key that carries one of the three mode values below.
         */
        const val TYPE = "CreateConversationActivity.TYPE"
        const val TYPE_ADD_CHAT = 0
        const val TYPE_ADD_GROUP_CHAT = 1
        const val TYPE_ADD_GROUP_CHAT_PARTICIPANT = 2
        /**
         * Extra keys for the serialized participant list and the group identity, which are read
         * only in TYPE_ADD_GROUP_CHAT_PARTICIPANT mode.
         */
        const val PARTICIPANT = "CreateConversationActivity.Participant.User"
        const val GROUP = "CreateConversationActivity.GROUP"

        /**
         * Two request codes separate the chooser launch modes, so that onActivityResult can
         * recognise both.
         */
        private const val CHOOSE_IMAGE_REQUEST = 291
        private const val CHOOSE_IMAGE_WITH_FILE_PROVIDER = 294
    }

    /**
     * Emoji taps and the emoji backspace both edit the group name field, through
     * EmojiconsFragment's helpers.
     */
    override fun onEmojiconInserted(emojicon: Emojicon?) {
        EmojiconsFragment.input(textInput, emojicon)
    }

    override fun onEmojiconBackspaceClicked(v: View?) {
        EmojiconsFragment.backspace(textInput)
    }
}
