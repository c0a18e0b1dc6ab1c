package unnamed;

import androidx.recyclerview.widget.DiffUtil;

/** Rows are the same call when their callId matches; their content when status, length and names match. */
public final class CallLogDiffCallback extends DiffUtil.ItemCallback<CallLogEntry> {
    @Override
    public boolean areItemsTheSame(CallLogEntry oldItem, CallLogEntry newItem) {
        return oldItem.getId().equals(newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(CallLogEntry oldItem, CallLogEntry newItem) {
        return oldItem.getStatus().equals(newItem.getStatus()) && oldItem.getDurationSeconds() == newItem.getDurationSeconds()
                && oldItem.getFrom().equals(newItem.getFrom()) && oldItem.getTo().equals(newItem.getTo());
    }
}
