/*
 * Keeps its own list of time slots, replaced whole by setItems. Each slot is shown in the
 * platform's two-line row, with the title above the start and end times formatted with the row's
 * context.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** One row a time slot: its name over its time of day ("08:00 – 16:30"). */
public class DefaultScheduleAdapter extends ScheduleAdapter {
    private final List<TimeSlot> items = new ArrayList<>();

    public static DefaultScheduleAdapter newInstance() {
        return new DefaultScheduleAdapter();
    }

    @Override
    public void setItems(List<? extends TimeSlot> slots) {
        // Copies the slots, so later changes to the caller's list do not reach the rows until
        // setItems is called again.
        items.clear();
        items.addAll(slots);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract. The holder
        // needs no fields, since binding looks up text1 and text2 each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeSlot slot = items.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(slot.getTitle());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(
                slot.formatStartTime(holder.itemView.getContext()) + " – " + slot.formatEndTime(holder.itemView.getContext()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
