/*
 * Searches conversations and messages as the user types and lists the hits in up to two titled
 * sections. It can also pass a forward or share payload on to the chosen conversation. Each text
 * change pushes the query into SearchViewModel, and its LiveData streams come back through
 * observers. Those observers cache the conversation and message hits, merge them with
 * conversations first, and rebuild a sectioned RecyclerView adapter. Shared files are read from
 * the intent before the observers are registered, because whether message results are observed
 * depends on them.
 */
package com.welsanor.messaging.v2.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welsanor.messaging.R
import com.welsanor.messaging.v2.message.list.MessageListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ChatListAdapter
import unnamed.ConversationDetails
import unnamed.SearchViewModel
import unnamed.SectionedAdapter
import unnamed.ColorResolver
import unnamed.InjectorUtils

class SearchActivity : AppCompatActivity() {
    private val viewModel: SearchViewModel by viewModels { InjectorUtils.provideViewModelFactory(this.application) }
    private lateinit var adapter: ChatListAdapter
    private lateinit var sectionedAdapter: SectionedAdapter

    private lateinit var clearButton: FrameLayout
    private var sharedFiles: ArrayList<String>? = null

    /**
     * Merged list that the click handler indexes into: conversation hits followed by message hits.
     */
    private var results: List<ConversationDetails> = emptyList()
    private var messageResults: List<ConversationDetails> = emptyList()
    private var conversationResults: List<ConversationDetails> = emptyList()
    /**
     * Latest query echoed back by the view model; showResults uses it to choose between the empty
     * state and the list, and passes it to the adapter.
     */
    private var query: String = ""

    private lateinit var searchEditText: EditText
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: TextView

    /**
     * Read from the intent on first use; a missing extra becomes an empty string, which the rest
     * of the class treats as not forwarding.
     */
    private val forwardMsgId: String by lazy {
        intent.getStringExtra("com.welsanor.messaging.activities.FrsipShareToActivity.FORWARD_MSG_ID") ?: ""
    }
    private val colorRes = R.color.login_bg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_messages_v2)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setupToolbar(toolbar)

        viewModel.populateNames()

        initViews()
        // Must run before observeViewModel, since isShareWithoutQuery reads sharedFiles to decide
        // whether message results are observed at all.
        loadSharedFiles()
        observeViewModel()
    }

    /**
     * Hides the soft keyboard when the screen stops, but only if an input method is active and the
     * focused view still has a window token to hide from.
     */
    override fun onStop() {
        super.onStop()
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethodManager.isActive) {
            val fv = currentFocus
            if (fv != null) {
                val windowToken = fv.windowToken
                if (windowToken != null) {
                    val hiddenFlags = InputMethodManager.HIDE_NOT_ALWAYS
                    inputMethodManager.hideSoftInputFromWindow(windowToken, hiddenFlags)
                }
            }
        }
    }

    private fun initViews() {
        clearButton = findViewById(R.id.flClear)
        searchEditText = findViewById(R.id.edtSearch)
        emptyView = findViewById(R.id.tvNoSearchResults)
        clearButton.setOnClickListener { clearButton ->
            searchEditText.setText("")
        }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // An empty box hides the clear button and both the list and the empty-state text,
                // so stale results do not linger after clearing.
                clearButton.visibility = if (charSequence.isEmpty()) View.GONE else View.VISIBLE
                if (charSequence.isEmpty()) {
                    emptyView.visibility = View.GONE
                    recyclerView.visibility = View.GONE
                }
            }

            // Runs for every edit, including the clear button's reset to empty; the spinner turned
            // on here stays on until showResults hides it through one of its two display paths.
            override fun afterTextChanged(s: Editable) {
                val query = s.toString()
                setLoadingIndicator(true)
                viewModel.updateQuery(query)
            }
        })
        refreshLayout = findViewById(R.id.srlSearch)
        refreshLayout.setColorSchemeColors(
            ColorResolver.getColor(this, colorRes),
            ColorResolver.getColor(this, colorRes),
            ColorResolver.getColor(this, colorRes)
        )
        // Pull-to-refresh is switched off; the layout only serves as a loading spinner driven by
        // setLoadingIndicator.
        refreshLayout.isEnabled = false
        adapter = ChatListAdapter(this)
        // This adapter is created once; showResults feeds it new data and wraps it in a fresh
        // SectionedAdapter each time.
        adapter.setOnItemClickListener(itemClickHandler)
        recyclerView = findViewById(R.id.rv_search_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * Looks up the tapped position in the merged results and opens MessageListActivity with the
     * conversation, forward id and shared files. When a forward id is present, the search screen
     * finishes so that back does not return to it.
     */
    private val itemClickHandler: (View, Int) -> Unit =
            { _: View, position: Int ->
                val conversation: ConversationDetails =
                        results.get(position)
                val intent = Intent(this, MessageListActivity::class.java)
                if (conversation.conversation?.isGroup == true) {
                    intent.putExtra("conversation_detail", conversation)
                    intent.putExtra("com.welsanor.messaging.activities.FrsipShareToActivity.FORWARD_MSG_ID", forwardMsgId)
                    intent.putExtra("filesToBeShared", sharedFiles)
                } else {
                    intent.putExtra("conversation_detail", conversation)
                    intent.putExtra("com.welsanor.messaging.activities.FrsipShareToActivity.FORWARD_MSG_ID", forwardMsgId)
                    intent.putExtra("filesToBeShared", sharedFiles)
                }
                startActivity(intent)
                if (forwardMsgId.isNotEmpty()) finish()
            }

    // Message results are only observed when nothing is being forwarded or shared
    private fun isShareWithoutQuery() = (forwardMsgId.isEmpty() && sharedFiles.isNullOrEmpty())

    private fun loadSharedFiles() {
        sharedFiles = intent.getStringArrayListExtra("filesToBeShared")
    }

    private fun observeViewModel() {
        viewModel.searchQuery.observe(this, Observer { query ->
            this.query = query
        })

        // Conversation hits replace their half of the merged list while the last message hits are
        // kept, so either stream can update on its own.
        viewModel.combinedResults.observe(this, Observer { searchResults ->
            conversationResults = searchResults
            results = searchResults + messageResults
            showResults()
        })

        // Without this observer, messageResults stays empty and only the chat section can appear.
        if (isShareWithoutQuery()) {
            viewModel.filtered.observe(this, Observer { searchResults ->
                messageResults = searchResults
                results = conversationResults + searchResults
                showResults()
            })
        }
    }

    private fun showResults() {
        // The empty state needs a non-empty query; with an empty query and no hits, the else
        // branch attaches an empty adapter instead.
        if (results.isEmpty() && query != "") {
            showEmptyState()
        } else {
            adapter.setSearchResults(results, conversationResults.size, query)

            // Section headers are placed at positions in the merged list. With 3 conversation hits
            // and 2 message hits, the chat title goes at 0 and the messages title at 3. A group
            // with no hits gets no header.
            val sections = ArrayList<SectionedAdapter.Section>()
            if (conversationResults.isNotEmpty()) {
                sections.add(SectionedAdapter.Section(0, getString(R.string.button_chat)))
            }
            if (messageResults.isNotEmpty()) {
                val position = conversationResults.size
                val title = getString(R.string.messages)
                sections.add(SectionedAdapter.Section(position, title))
            }

            sectionedAdapter = SectionedAdapter(
                this,
                R.layout.search_result_section_row_v2,
                R.id.tvSectionTitle,
                adapter
            )
            // A typed array of matching size lets toArray fill it directly, giving setSections an
            // array of Section rather than of Any.
            val dummy = arrayOfNulls<SectionedAdapter.Section>(sections.size)
            sectionedAdapter.setSections(sections.toArray(dummy))
            recyclerView.adapter = sectionedAdapter
            showResultList()
        }
    }

    private fun showEmptyState() {
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        emptyView.text = getString(R.string.no_results_found, query)
        setLoadingIndicator(false)
    }

    private fun showResultList() {
        recyclerView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        setLoadingIndicator(false)
    }

    private fun setLoadingIndicator(loading: Boolean) {
        // Sets the spinner from a coroutine on the main dispatcher, tied to the activity's
        // lifecycle, so the update is dropped once the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            refreshLayout.isRefreshing = loading
        }
    }
}
