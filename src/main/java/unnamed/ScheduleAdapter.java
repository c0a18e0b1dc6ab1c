package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The rows of the today's-schedule screen. */
public abstract class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public abstract void setItems(List<? extends TimeSlot> items);
}
