/*
 * Inflates one item_call row per holder and wires its row click and three buttons to the shared
 * ItemListener; subclasses must supply the item count and the binding. The listeners are set once
 * at creation and read getAdapterPosition only when clicked, so a recycled holder reports its
 * current position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.call.R;
import com.welsanor.frsiplibrary.applications.FrsipApplication;

/** Rows of the call list and their clicks; the subclass binds the calls. */
public abstract class CallListBaseAdapter extends RecyclerView.Adapter<CallViewHolder> {
    public final FrsipApplication application;
    public final CallAdapter.ItemListener listener;

    public CallListBaseAdapter(FrsipApplication application, CallAdapter.ItemListener listener) {
        this.application = application;
        this.listener = listener;
    }

    @Override
    public CallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CallViewHolder holder = new CallViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call, parent, false));
        // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while a row is being removed, so
        // the listener can be called with -1.
        holder.itemView.setOnClickListener(v -> listener.onCallClicked(holder.getAdapterPosition()));
        holder.holdButton.setOnClickListener(v -> listener.onHoldClicked(holder.getAdapterPosition()));
        holder.mergeButton.setOnClickListener(v -> listener.onMergeClicked(holder.getAdapterPosition()));
        holder.hangUpButton.setOnClickListener(v -> listener.onHangUpClicked(holder.getAdapterPosition()));
        return holder;
    }
}
