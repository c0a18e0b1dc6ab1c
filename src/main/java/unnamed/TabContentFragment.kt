/*
 * Shows one tab of contacts on the new-chat screen. All its state lives in
 * CreateConversationViewModel, which is scoped to the activity and so outlives this fragment's
 * view. Typing sends the keyword to the view model, and each published contacts list replaces the
 * local copy and redraws the adapter. Changes to selectedMembers only redraw, so the tick boxes
 * follow the selection. A tap sends the row's adapter position back, which is meaningful only
 * against the contacts list the view model last published.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsanor.messaging.R

/**
 * The contacts of the new-chat screen's selected tab, searched by the text typed above them. A
 * tap goes to the screen's view model (a chat starts, or the member is picked or added); picked
 * members are ticked.
 */
class TabContentFragment : Fragment() {
    /**
     * The factory is built from the activity's application and intent extras. It runs only when
     * the activity has no such view model yet.
     */
    private val viewModel: CreateConversationViewModel by activityViewModels {
        ConversationViewModelFactory.create(requireActivity().application, requireActivity().intent.extras)
    }
    /**
     * Holds the last list the view model published; the adapter reads it directly and shows
     * nothing until the first update.
     */
    private var contacts: List<ImUser> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tab_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val search = view.findViewById<EditText>(R.id.etContactSearch)
        val list = view.findViewById<RecyclerView>(R.id.rvContacts)
        val adapter = ContactAdapter()
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        search.doAfterTextChanged { viewModel.setSearchKeyword(it.toString()) }
        viewModel.contacts.observe(viewLifecycleOwner) {
            contacts = it
            // The whole list is redrawn, because no diff between the old and new contacts is kept.
            adapter.notifyDataSetChanged()
        }
        viewModel.selectedMembers.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
        // The contacts are only worked out again for a new search, so a new tab searches again.
        viewModel.tabType.observe(viewLifecycleOwner) { viewModel.setSearchKeyword(search.text.toString()) }
    }

    private inner class ContactAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_create_conversation_contact, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val contact = contacts[position]
            val row = holder.itemView
            AvatarLoader.load(requireContext(), row.findViewById<ImageView>(R.id.ivContactPicture),
                if (contact.hasPhoto()) contact.getPhoto(requireContext()) else contact.defaultPhoto, true)
            // A contact with an empty name shows its number in the name line.
            row.findViewById<TextView>(R.id.tvContactName).text = contact.name.ifEmpty { contact.number }
            row.findViewById<TextView>(R.id.tvContactNumber).text = contact.number
            // The tick follows the view model's selection by extension, not by list position.
            row.findViewById<CheckBox>(R.id.cbContactSelected).isChecked = viewModel.isMemberSelected(contact.extension)
            // The position is read at tap time, so it stays correct if rows moved since binding.
            // It is NO_POSITION (-1) while the row is being removed.
            row.setOnClickListener { viewModel.onContactClicked(holder.bindingAdapterPosition) }
        }

        override fun getItemCount() = contacts.size
    }
}
