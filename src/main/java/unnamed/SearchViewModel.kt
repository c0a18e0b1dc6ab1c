/*
 * Drives a search screen from one query string: each change to query reruns three repository
 * searches through switchMap. Message-thread results are filtered down to entries that have a
 * conversation. Contact and conversation results are merged by a MediatorLiveData into one list
 * sorted by last-message date, newest first. updateQuery is the only writer of the query.
 */
package unnamed

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Collections
import kotlinx.coroutines.launch

class SearchViewModel(private val repository: MessageDataSource, context: Application) :
    ViewModel() {
    /**
     * The starting empty query means all searches run once with "" as soon as they are observed.
     */
    private val query = MutableLiveData("")
    private val filteredResults: LiveData<List<ConversationDetails>>
    val searchQuery: LiveData<String> = query

    val filtered: LiveData<List<ConversationDetails>>
        get() = filteredResults
    private val context: Application
    val combinedResults: LiveData<List<ConversationDetails>>

    /**
     * Declared before init, so this and conversationResults exist when init calls combineSources.
     */
    val searchResults = Transformations.switchMap(
        searchQuery
    ) { searchQuery
        ->
        repository.searchContacts(
            searchQuery
        )
    }

    val conversationResults: LiveData<List<ConversationDetails>> =
        Transformations.switchMap(
            searchQuery
        ) { searchQuery: String ->
            repository.searchConversations(
                searchQuery
            )
        }

    fun combineSources(): LiveData<List<ConversationDetails>> {
        val MergedList: MediatorLiveData<List<ConversationDetails>> =
            MediatorLiveData<List<ConversationDetails>>()

        // Both handlers ignore the emitted list and rebuild from the current values of both
        // sources, so the merged list always reflects the latest of each. A source that has not
        // emitted yet counts as empty.
        MergedList.addSource(searchResults) { list ->
            onFirstSourceChanged(MergedList, this, list)

        }

        MergedList.addSource(conversationResults) { list ->
            onSecondSourceChanged(MergedList, this, list)
        }
        return MergedList
    }

    internal class ValidEntryFilter :
        Function<List<ConversationDetails>, LiveData<List<ConversationDetails>>> {
        /**
         * Keeps only entries whose conversation is non-null, and wraps the result in a new
         * LiveData for the outer switchMap.
         */
        public override fun apply(input: List<ConversationDetails>): LiveData<List<ConversationDetails>> {
            val filteredList: MutableList<ConversationDetails> = ArrayList()
            for (item in input) {
                if (item.conversation != null) {
                    filteredList.add(item)
                }
            }
            return MutableLiveData(filteredList)
        }
    }


    /**
     * Null lists are treated as empty. Entries present in both lists are kept twice, because the
     * lists are only concatenated and then sorted.
     */
    fun mergeSorted(list1: List<ConversationDetails>?, list2: List<ConversationDetails>?):
            List<ConversationDetails> {
        val merged: MutableList<ConversationDetails> = ArrayList()

        list1?.let { merged.addAll(it) };
        list2?.let { merged.addAll(it) };
        if (merged.size > 1) {
            Collections.sort(merged, DateComparator())
        }
        return merged
    }

    // Orders by the date of the last message, newest first
    internal class DateComparator : Comparator<ConversationDetails> {
        public override fun compare(o1: ConversationDetails, o2: ConversationDetails): Int {
            // The arguments are swapped so later dates come first: dates 5 and 9 sort as 9 then 5.
            // compareValues ranks null below any date, so conversations without a last message end
            // up last.
            return compareValues(o2.lastMessage?.message?.date, o1.lastMessage?.message?.date)
        }
    }

    fun populateNames() {
        // Runs in viewModelScope, so loading is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            repository.loadContactNames()
        }
    }


    fun updateQuery(userInput: String) {
        query.value = userInput
    }

    init {
        // The inner switchMap attaches ValidEntryFilter to each new thread search, and the outer
        // one drops the previous search when the query changes.
        val filteredSearchResults = Transformations.switchMap(
            searchQuery
        ) { searchQuery: String ->
            Transformations.switchMap(
                repository.searchMessageThreads(searchQuery), ValidEntryFilter()
            )
        }
        filteredResults = filteredSearchResults

        combinedResults = combineSources()
        this.context = context
    }
}

private fun onFirstSourceChanged(
    filteredList: MediatorLiveData<List<ConversationDetails>>,
    viewModel: SearchViewModel,
    list: List<ConversationDetails>?
) {
    filteredList.setValue(
        viewModel.mergeSorted(
            viewModel.searchResults.value,
            viewModel.conversationResults.value
        )
    )
}


private fun onSecondSourceChanged(
    filteredList: MediatorLiveData<List<ConversationDetails>>,
    viewModel: SearchViewModel,
    list: List<ConversationDetails>?
) {
    filteredList.setValue(
        viewModel.mergeSorted(
            viewModel.searchResults.value,
            viewModel.conversationResults.value
        )
    )
}
