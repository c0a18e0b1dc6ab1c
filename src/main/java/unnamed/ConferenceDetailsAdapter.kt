/*
 * The base class owns the participant list that a concrete adapter binds. showParticipants swaps
 * in a whole new list, so each load replaces every row. Button clicks go to whatever listener is
 * set at click time, and a null listener drops them.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welsanor.virtualmeeting.R

/** Rows of a conference room's participants; the row's buttons go to the listener. */
abstract class ConferenceDetailsAdapter : RecyclerView.Adapter<ConferenceDetailsAdapter.Holder>() {
    interface Listener {
        fun onMuteClicked(participant: ConferenceParticipant)
        fun onKickClicked(participant: ConferenceParticipant)
    }

    var listener: Listener? = null
    protected var participants: List<ConferenceParticipant> = emptyList()
        private set

    fun showParticipants(participants: List<ConferenceParticipant>) {
        this.participants = participants
        // The list is replaced with no diff, so every row is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount() = participants.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvTitle)
        val subtitle: TextView = view.findViewById(R.id.tvPrimarySubtitle)
        val mute: ImageView = view.findViewById(R.id.ivMute)
        val kick: ImageView = view.findViewById(R.id.ivKick)
    }
}

/** Name and number per row; the mute button shows the participant's state (dimmed when muted). */
class DefaultConferenceDetailsAdapter : ConferenceDetailsAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_conference_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val participant = participants[position]
        // An empty name falls back to the number. For example, name "" and number "1234" show
        // "1234" in both title and subtitle.
        holder.title.text = participant.name.ifEmpty { participant.number }
        holder.subtitle.text = participant.number
        // A muted participant's button is drawn at 0.4 alpha, and an unmuted one at full alpha.
        holder.mute.alpha = if (participant.muted) 0.4f else 1f
        // The listeners are set again on every bind because holders are recycled. Each lambda
        // captures the participant for this position.
        holder.mute.setOnClickListener { listener?.onMuteClicked(participant) }
        holder.kick.setOnClickListener { listener?.onKickClicked(participant) }
    }
}
