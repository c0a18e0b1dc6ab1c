/*
 * Lists a group's members in a RecyclerView. Each row shows the member's avatar, display name, an
 * admin badge and, when the status map has a non-empty entry for the member's user id, that
 * status. Replacing the members or the status map redraws the whole list. A tapped row reports its
 * current adapter position to the click listener.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welsanor.messaging.R

/** The members of a group: avatar, name, whether admin, and the status the member has set. */
class ParticipantAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var participants: List<ParticipantDetails> = emptyList()
    /**
     * Keyed by user id. Members with no entry show no status.
     */
    private var statusMap: Map<String, String> = emptyMap()
    private var onItemClick: ((Int) -> Unit)? = null

    fun setParticipants(participants: List<ParticipantDetails>) {
        this.participants = participants
        notifyDataSetChanged()
    }

    fun setStatusMap(statusMap: Map<String, String>) {
        this.statusMap = statusMap
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    /**
     * A plain holder, so the row's views are looked up by id on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_group_participant, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val member = participants[position]
        val row = holder.itemView
        AvatarLoader.loadUserAvatar(activity, row.findViewById<ImageView>(R.id.ivParticipantAvatar), member.user?.userId, true)
        row.findViewById<TextView>(R.id.tvParticipantName).text = member.user?.getDisplayName(activity)
        row.findViewById<View>(R.id.tvParticipantAdmin).visibility = if (member.participant?.isAdmin == true) View.VISIBLE else View.GONE
        val status = statusMap[member.user?.userId]
        row.findViewById<TextView>(R.id.tvParticipantStatus).apply {
            text = status
            // A null or empty status hides the status line instead of leaving an empty gap.
            visibility = if (status.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // The position is read at tap time rather than captured at bind, so it stays right after
        // items move. It can be NO_POSITION (-1) while the row is being removed.
        row.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = participants.size
}
