/*
 * Shows blocked contacts in a RecyclerView, one row per BlockedContact, with a display name and
 * avatar looked up from its jid. updateBlockList replaces the whole list and redraws every row. A
 * tap on a row passes the row's current adapter position to the lambda given to setClickListener.
 * That listener must be set before any tap, because the field is lateinit.
 */
package unnamed

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welsanor.messaging.R
import com.welsanor.messaging.application.MessagingApplication

class BlockListAdapter(private val mContext: Application,
                       private var blockList: List<BlockedContact>)
    : RecyclerView.Adapter<BlockListAdapter.BlockListViewHolder>() {

    private lateinit var clickListener: (Int) -> Unit


    override fun onBindViewHolder(holder: BlockListViewHolder, position: Int) {
        holder.contactName.text = getDisplayName(blockList[position].jid)
        AvatarLoader.loadAvatar(
            mContext, holder.contactPic,
            blockList[position].jid, false
        )
        // The listener is set again on every bind, replacing the one left from the holder's
        // previous row.
        holder.rootView.setOnClickListener {
            onHolderClick(holder, it)
        }

    }

    override fun getItemCount() = blockList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockListViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.blocking_list_item, parent, false)

        return BlockListViewHolder(view)
    }



    fun updateBlockList(data: List<BlockedContact>) {
        // The list is replaced rather than merged, so notifyDataSetChanged is needed to rebind
        // every visible row.
        blockList = data
        notifyDataSetChanged()

    }

    private fun onHolderClick(holder: BlockListViewHolder, view: View) {
        // adapterPosition is read when the tap happens, so the index matches the current list even
        // after rows have moved.
        clickListener(holder.adapterPosition)
    }

    /**
     * try to query display name of the contact's jid
     *
     * @param jid the contact's jid.
     */
    fun getDisplayName(jid: String): String {
        // Only the localpart of the jid is passed to the application's name lookup. The context
        // must be a MessagingApplication, or this cast throws.
        val name = (mContext as MessagingApplication).getDisplayName(ContactUtils.parseLocalpart(jid))

        return name
    }

    /**
     * set a click listener to be called when blocking list item is clicked
     */
    fun setClickListener(listener: (Int) -> Unit) {
        this.clickListener = listener
    }

    class BlockListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** root view of this holder's item view */
        val rootView: View = itemView.findViewById(R.id.root)

        val contactName: TextView = itemView.findViewById(R.id.contact_name)

        val contactPic: ImageView = itemView.findViewById(R.id.contact_pic)


    }

}
