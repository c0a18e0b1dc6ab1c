/*
 * Lists pickup neighbours, marks the selected ones with a check icon and reports taps to an
 * optional listener. Each row shows the name with the extension in brackets. Whether a row is
 * checked is asked of PickupNeighbour.isSelected on every bind rather than stored here. The holder
 * is an inner class so its click handler can read the adapter's list and listener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.welsanor.settings.R
import java.util.ArrayList

class PickupGroupAdapter(
    val pickupNeighbours: ArrayList<PickupNeighbour>,
    private val context: Context,
    val listener: NeighbourSelectListener?
) : RecyclerView.Adapter<PickupGroupAdapter.PickupNeighbourViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(viewHolder: PickupNeighbourViewHolder, position: Int) {
        val pickupNeighbour = pickupNeighbours[position]
        // For example, the name "Front desk" with extension 204 gives "Front desk (204)".
        viewHolder.title.text = "${pickupNeighbour.name} (${pickupNeighbour.extension})"

        if (PickupNeighbour.isSelected(pickupNeighbour, context)) {
            viewHolder.checkIcon.visibility = View.VISIBLE
            viewHolder.checkIcon.setColorFilter(ContextCompat.getColor(context, R.color.defaultTheme))
        } else {
            viewHolder.checkIcon.visibility = View.GONE
            // Rows that are not selected also get their tint reset, so a reused holder keeps no
            // theme colour.
            viewHolder.checkIcon.setColorFilter(ContextCompat.getColor(context, android.R.color.white))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickupNeighbourViewHolder {
        val view = inflater.inflate(R.layout.adapter_pickup_group_selection, parent, false)
        return PickupNeighbourViewHolder(view)
    }

    override fun getItemCount(): Int = pickupNeighbours.size

    inner class PickupNeighbourViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        internal val title: TextView = view.findViewById(R.id.tvTitle)!!
        internal val checkIcon: ImageView = view.findViewById(R.id.ivCheck)!!

        init {
            // The click listener is registered once per holder, not on each bind. The tapped
            // neighbour is found by adapterPosition when the tap happens.
            view.setOnClickListener(this::onItemClick)
            ViewCompat.setElevation(view, 2f)
        }

        private fun onItemClick(view: View) {
            // If the listener is null, the tap is ignored.
            listener?.onNeighbourSelected(pickupNeighbours[adapterPosition])
        }
    }

    interface NeighbourSelectListener {
        fun onNeighbourSelected(neighbour: PickupNeighbour)
    }
}
