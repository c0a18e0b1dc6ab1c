package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A list adapter over [items] whose row taps go to an [ItemListener] by position. */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder>(
    protected val items: List<T>, private val listener: ItemListener?
) : RecyclerView.Adapter<VH>() {
    interface ItemListener {
        fun onItemClick(position: Int)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.adapterPosition) }
        bind(holder, items[position])
    }

    abstract fun bind(holder: VH, item: T)
}
