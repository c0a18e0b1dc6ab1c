/*
 * Builds its view in code, a search EditText above a RecyclerView, and leaves loading to host.
 * onStart calls host.start, onStop calls host.stop, and every text change goes to
 * host.onSearchQueryChanged. The host answers through showEntries, which replaces the list and
 * refreshes the adapter. host and selectionListener are set from outside, as
 * ContactEntriesLoader's init does. While they are null, searches, starts and taps do nothing.
 */
package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsanor.contacts.R

/**
 * A page of ContactPickerActivity: a search field over a list of contacts. Its [host] (a contacts
 * loader) fills it; a tap hands the contact to [selectionListener].
 */
class ContactListFragment : Fragment() {
    /** A contact of the list: its name and its numbers, each with its label. */
    class Entry(val name: String, val numbers: Map<String, String>)

    var host: ContactSelectionHost? = null
    var selectionListener: ContactSelectionHost.ContactSelectionListener? = null
    private var entries: List<Entry> = emptyList()
    private var adapter: RecyclerView.Adapter<*>? = null

    fun showEntries(entries: List<Entry>) {
        this.entries = entries
        // Before onCreateView the adapter is null. The entries are still kept, and getItemCount
        // reads them once the view exists.
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val search = EditText(context).apply {
            hint = getString(R.string.vm_search_contact)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    host?.onSearchQueryChanged(s?.toString())
                }
            })
        }
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val entry = entries[position]
                holder.itemView.findViewById<TextView>(android.R.id.text1).text = entry.name
                // The second line shows the numbers map's keys joined by ", ", for example "090,
                // 080".
                holder.itemView.findViewById<TextView>(android.R.id.text2).text = entry.numbers.keys.joinToString(", ")
                holder.itemView.setOnClickListener {
                    // The tap hands over the whole numbers map, not one chosen number.
                    selectionListener?.onContactSelected(entry.name, entry.numbers, false)
                }
            }

            override fun getItemCount() = entries.size
        }
        list.adapter = adapter
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(search, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            addView(list, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onStart() {
        super.onStart()
        // The host starts after super.onStart. ContactEntriesLoader opens a new scope on every
        // start, so each return to the page loads again.
        host?.start()
    }

    override fun onStop() {
        // Stopping the host first cancels a pending load, so showEntries is not called by it after
        // the fragment stops.
        host?.stop()
        super.onStop()
    }
}
