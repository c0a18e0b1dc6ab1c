/*
 * Shows the user's conversations in a RecyclerView fed by ConversationListViewModel LiveData, and
 * opens, deletes or leaves a conversation from taps and a long-press menu. onViewCreated builds
 * the toolbar and list through initView, picks a tab, then observes the view model's conversation
 * list, tab title, title visibility and draft streams. The conversation observer submits each list
 * to the adapter and, once the diff is committed, keeps that list for the click handlers to index.
 * When hosted by FrsipShareToActivity the screen acts as a forward or share target: it changes
 * titles, hides the new-chat item, and passes the forward message id and shared files on before
 * finishing the host. A local read-message broadcast and onStart both trigger a view model
 * refresh.
 */
package com.welsanor.messaging.v2.conversation.list

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welsanor.messaging.R
import com.welsanor.messaging.activities.FrsipShareToActivity
import com.welsanor.messaging.v2.create.conversation.CreateConversationActivity
import com.welsanor.messaging.v2.message.list.MessageListActivity
import com.welsanor.messaging.v2.search.SearchActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppServices
import unnamed.BroadcastSender
import unnamed.DeviceUtils
import unnamed.ColorResolver
import unnamed.ConversationAdapter
import unnamed.ConversationDetails
import unnamed.ConversationItemListener
import unnamed.ConversationListViewModel
import unnamed.Logger
import unnamed.MessageEvent
import unnamed.UpdateEvent
import unnamed.ViewModelFactories

import java.util.ArrayList

class ConversationListFragment : Fragment(), ConversationItemListener {

    /**
     * Created in initView; being lateinit, any use before onViewCreated throws.
     */
    private lateinit var adapter: ConversationAdapter
    /**
     * Set on the first finger drag and never cleared in this class, so after the user has dragged
     * once the observer no longer jumps back to the top.
     */
    private var userScrolling = false
    private lateinit var recyclerView: RecyclerView
    /**
     * Created lazily on first access and scoped to this fragment; the factory needs the
     * application, so the !! throws if the fragment is detached at that moment.
     */
    private val conversationViewModel by viewModels<ConversationListViewModel> {
        ViewModelFactories.provideFactory(activity?.application!!)
    }
    /**
     * Set by the last long-press and read by itemClickListener's menu actions; cleared after a
     * confirmed delete.
     */
    private var selectedConversation: ConversationDetails? = null
    private var toolbar: Toolbar? = null
    /**
     * Positions from click callbacks are looked up here, not in the LiveData value, because the
     * LiveData can change before the adapter has applied the diff.
     */
    private var conversations: List<ConversationDetails> = emptyList()

    private var conversationsObserver = Observer<List<ConversationDetails>> { conversationsList ->

        adapter.submitList(conversationsList) {
            conversations = conversationsList

            if (view != null) {
                if (DeviceUtils.isFirstLaunch(requireContext())) {
                    if (!userScrolling) {
                        recyclerView.scrollToPosition(0)
                    }
                }
            }
        }
    }


    private val handler = Handler()

    /**
     * Any read-message broadcast makes the view model reload, so unread state in the rows updates.
     */
    private val messageReadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action ==
                    "com.welsanor.messaging.get.messages.GetMessagesManager.BROADCAST_MESSAGE_IS_READ") {
                conversationViewModel.refresh()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Refreshes every time the fragment becomes visible, not only on first creation.
        conversationViewModel.refresh()
        EventBus.getDefault().run {
            // EventBus throws if the same subscriber registers twice, and onStart can run many
            // times before onDestroy unregisters.
            if (!isRegistered(this@ConversationListFragment)) {
                register(this@ConversationListFragment)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_list_fragment_v2, null)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)


        if (activity is FrsipShareToActivity) {
            // Picks tab 5 when forwardMsgId is null or empty, because null?.isEmpty() yields null
            // and null != false is true; a non-empty id such as "abc" gives false and tab 4.
            conversationViewModel.selectTab(if ((activity as FrsipShareToActivity).forwardMsgId?.isEmpty() != false) 5 else 4)
        } else {
            conversationViewModel.selectTab(0)
        }


        if (conversationViewModel.conversations.value != null) {
            // Shows the cached list at once; the conversations field is filled when the observer
            // below delivers the same value.
            adapter.submitList(conversationViewModel.conversations.value!!)
        }

        conversationViewModel.apply {
            conversations.observe(requireActivity(), conversationsObserver)

            // tabTitle carries a string resource id, resolved here with getString.
            tabTitle.observe(requireActivity(), Observer {
                toolbar?.title = getString(it)
            })

            titleVisible.observe(requireActivity(), Observer {
                (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(it)
                // Each titleVisible emission reinstalls the navigation listener, which always
                // returns to tab 0.
                toolbar?.setNavigationOnClickListener {
                    conversationViewModel.selectTab(0)
                }
            })

            draft.observe(requireActivity(), Observer {
                // findConversationIndex returns -1 when the draft's conversation is not in the
                // list, in which case no row is redrawn.
                val index = conversationViewModel.findConversationIndex(it)
                if (index > -1) {
                    adapter.notifyItemChanged(index)
                }
            })
        }

        // Paired with the unregister in onDestroyView, so the receiver lives only as long as the
        // view.
        BroadcastSender.getInstance(requireActivity())
                .registerReceiver(messageReadReceiver,
                        IntentFilter("com.welsanor.messaging.get.messages.GetMessagesManager.BROADCAST_MESSAGE_IS_READ"))

    }

    private var dialog: AlertDialog? = null

    /**
     * Dismisses only a dialog that is still showing, then drops the reference either way.
     */
    private fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        dialog = null
    }


    /**
     * Builds a MessageListActivity intent with the forward id, which is an empty string unless the
     * host is forwarding, the conversation details and, if any, the files to share; in share mode
     * the host is then finished.
     */
    override fun onConversationClick(view: View, position: Int) {
        // position indexes the list the adapter last committed, which the observer stores once
        // the diff is applied, so both stay in step.
        val details = conversations[position]
        val isGroup = details.conversation?.isGroup ?: false
        var user: String? = null

        if (isGroup) {
            user = details.group?.groupId
            details.group?.name
        } else {
            user = details.user?.userId
            details.user?.resolveDisplayName(requireContext())
        }

        if (isGroup) {
            details.group?.serverName
        } else {
            details.user?.serverName
        }

        var sendId = ""
        var listOfFile: ArrayList<String>? = null
        if (activity is FrsipShareToActivity) {
            val shareActivity = activity as FrsipShareToActivity

            if (isGroup && conversationViewModel.isGroupMember(user ?: "", "")) {
                Toast.makeText(requireActivity(),
                        R.string.share_to_group_no_access, Toast.LENGTH_LONG).apply { show() }.show()
                return
            }
            // sendId stays empty unless the share activity reports forwarding, so the extra is
            // always present.
            if (shareActivity.isForwarding()) {
                sendId = shareActivity.forwardMsgId
            }
            if (shareActivity.filesToBeShared.isNotEmpty()) {
                listOfFile = shareActivity.filesToBeShared
            }
        }

        val intent = Intent(requireActivity(), MessageListActivity::class.java)
        intent.putExtra("com.welsanor.messaging.activities.FrsipShareToActivity.FORWARD_MSG_ID", sendId)
        intent.putExtra("conversation_detail", details)

        // The files extra is added only for a non-empty list, so the receiving screen sees it
        // absent rather than empty.
        if (listOfFile != null && !listOfFile.isEmpty()) {
            intent.putExtra("filesToBeShared", listOfFile)
        }

        startActivity(intent)
        if (activity is FrsipShareToActivity) {
            (activity as FrsipShareToActivity).finish()
        }
    }

    /**
     * Stores the pressed conversation for itemClickListener and asks the view model for menu
     * options matching its id, group flag and server; an empty string stands in for a missing id
     * or server.
     */
    override fun onConversationLongClick(view: View, position: Int) {
        selectedConversation = conversations[position]
        val isGroup = selectedConversation?.conversation?.isGroup ?: false
        val user = if (isGroup) selectedConversation?.group?.groupId else selectedConversation?.user?.userId
        val serverAddress = if (isGroup) selectedConversation?.group?.serverName else selectedConversation?.user?.serverName

        val builder = AlertDialog.Builder(activity)
        builder.setItems(conversationViewModel.buildMenuOptions(user ?: "",
                selectedConversation?.conversation?.isGroup ?: false, serverAddress ?: ""),
                itemClickListener)
        builder.create().show()
    }

    /**
     * which is the index of the chosen entry in the array from buildMenuOptions, so the branches
     * depend on that array's order.
     */
    private var itemClickListener = DialogInterface.OnClickListener { dialog, which ->
        when (which) {
            0 -> {
                if (selectedConversation != null) {
                    val isGroup = selectedConversation?.conversation?.isGroup ?: false
                    // These values are captured when the dialog is built, so a later long-press
                    // cannot change what a pending confirmation deletes.
                    val userId: String? = if (isGroup)
                        selectedConversation?.group?.groupId
                    else selectedConversation?.user?.userId
                    val user = selectedConversation
                    val serverAddress: String? = if (isGroup)
                        selectedConversation?.group?.serverName
                    else selectedConversation?.user?.serverName

                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(R.string.delete_group)
                    builder.setMessage(R.string.delete_group_message)
                    builder.setNegativeButton(R.string.cancel) { dialog, id -> dialog.dismiss() }

                    // Group conversations get a Delete button and one-to-one ones a Clear button;
                    // confirming removes the conversation in the view model and through
                    // AppServices.
                    builder.setPositiveButton(if (isGroup) R.string.delete
                    else R.string.clear) { dialog, id ->
                        conversationViewModel.deleteConversation(user!!, isGroup)
                        AppServices.getInstance().removeConversation(requireActivity(), userId
                                ?: "", serverAddress ?: "")
                        selectedConversation = null
                    }

                    val alertDialog = builder.create()
                    alertDialog.show()
                }
            }
            1 -> {
                // Option 1 acts only on groups; for a one-to-one conversation nothing happens.
                if (selectedConversation != null) {
                    val isGroup = selectedConversation?.conversation?.isGroup ?: false
                    val user: String? = if (isGroup) selectedConversation?.group?.groupId
                    else selectedConversation?.user?.userId
                    val serverAddress: String? = if (isGroup) selectedConversation?.group?.serverName
                    else selectedConversation?.user?.serverName
                    if (isGroup) {
                        conversationViewModel.leaveGroup(requireActivity(), user
                                ?: "", serverAddress ?: "")
                    }
                }
            }
        }
    }

    /**
     * The toolbar's title and navigation are set before setSupportActionBar, then the list gets
     * its adapter, layout manager and dividers.
     */
    private fun initView(view: View) {
        Logger.log("initView")
        // do not remove below line
        setHasOptionsMenu(true)
        val toolbar = view.findViewById<Toolbar>(R.id.tb_chat_list)
        toolbar.background = ColorResolver.getDrawable(requireActivity(), R.color.colorPrimary)

        if (activity is FrsipShareToActivity) {
            toolbar.title = getString(R.string.forward_message_to)
            val shareActivity = activity as FrsipShareToActivity
            // In share mode the title depends on whether the host is forwarding a message or
            // sharing files, and the navigation arrow finishes the host.
            toolbar.title = getString(if (shareActivity.isForwarding()) R.string.forward_message_to else R.string.share_to)
            shareActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            toolbar.setNavigationOnClickListener {
                shareActivity.finish()
            }

        }
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
        this.toolbar = toolbar

        recyclerView = view.findViewById(R.id.chatsList)
        adapter = ConversationAdapter(requireActivity())
        adapter.setItemListener(this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // With no item animator, notifyItemChanged from the draft observer redraws the row at once
        // instead of cross-fading it.
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 1 is RecyclerView.SCROLL_STATE_DRAGGING, so only a user's touch drag sets the
                // flag; scrollToPosition never does.
                if (newState == 1) {
                    userScrolling = true
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_toolbar_chat_list, menu)
        // In share mode the new-chat item is hidden, leaving search as the only action.
        if (activity is FrsipShareToActivity) {
            menu.findItem(R.id.new_chat).isVisible = false
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Undoes what onViewCreated and onStart set up: removes the observers and unregisters from
     * EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.log("ConversationListFragment onDestroy called")
        dismissDialog()
        conversationViewModel.apply {
            conversations.removeObserver(conversationsObserver)
            titleVisible.removeObservers(requireActivity())
            tabTitle.removeObservers(requireActivity())
            draft.removeObservers(requireActivity())
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns true for search and new chat and false for any other item, so the host can handle
     * the rest.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        var callSuper = true
        when (item.itemId) {
            R.id.search -> {
                val searchIntent = Intent(activity, SearchActivity::class.java)
                // In share mode the search screen receives the forward id and the files, and takes
                // over from the host, which is finished.
                if (activity is FrsipShareToActivity) {
                    searchIntent.putExtra("com.welsanor.messaging.activities.FrsipShareToActivity.FORWARD_MSG_ID",
                            (activity as FrsipShareToActivity).forwardMsgId)
                    searchIntent.putExtra("filesToBeShared",
                            (activity as FrsipShareToActivity).filesToBeShared)
                    startActivity(searchIntent)
                    (activity as FrsipShareToActivity).finish()
                } else {
                    startActivity(searchIntent)
                }
            }

            R.id.new_chat -> {
                val intent = Intent(activity, CreateConversationActivity::class.java)
                intent.putExtra("CreateConversationActivity.TYPE", 1)
                startActivity(intent)
            }

            else -> {
                callSuper = false
            }
        }
        return callSuper
    }

    /**
     * Unregisters before super, while the fragment is still attached, so requireActivity succeeds.
     */
    override fun onDestroyView() {
        BroadcastSender.getInstance(requireActivity()).unregisterReceiver(messageReadReceiver)
        super.onDestroyView()
    }

    /**
     * As a sticky subscriber it also receives the last posted MessageEvent at registration, and
     * only logs it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        Logger.log("onMessageEvent: " + event.message)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEvent(event: UpdateEvent) {
        when (event.eventType) {
            UpdateEvent.EVENT_SEND_READ_UPDATE_SERVER -> {
            }
        }
    }

}
