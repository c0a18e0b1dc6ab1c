/*
 * Shows ContactInfo rows in Android's built-in two-line list layout. setContacts replaces the
 * whole list the presenter hands over, and each bind both fills a row's text and wires its tap to
 * the listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Rows of the attendee search: name, then number or email; a tap goes to the listener. */
class ContactSearchAdapter(private val listener: ContactClickListener) :
    RecyclerView.Adapter<ContactSearchAdapter.Holder>() {
    private var contacts: List<ContactInfo> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
        val detail: TextView = view.findViewById(android.R.id.text2)
    }

    fun setContacts(contacts: List<ContactInfo>) {
        // notifyDataSetChanged redraws every row, because the list is swapped whole and no diff is
        // kept.
        this.contacts = contacts
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val contact = contacts[position]
        holder.name.text = contact.name
        holder.detail.text = contact.phone.ifEmpty { contact.email }
        // The listener is set again on each bind, so a recycled row reports the contact now at its
        // position.
        holder.itemView.setOnClickListener { listener.onContactClick(contact) }
    }

    override fun getItemCount() = contacts.size
}
