/*
 * Shows call log entries in a RecyclerView, picking one of six preloaded icons for each row by
 * call direction, missed state and video flag, and sending taps to a CallLogClickListener. The
 * constructor decodes every icon once. onCreateViewHolder inflates a row, HistoryViewHolder caches
 * its views, and onBindViewHolder fills them and attaches lambdas that forward to the static click
 * helpers. The shared selectionMode flag, changed through setSelectionMode, swaps the detail and
 * delete buttons and turns a plain row tap into a delete request. setClickListener must run before
 * any row is tapped, because the helpers call the listener directly.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.history.R;

/**
 * An adapter that shows the call history list.
 */
public final class CallHistoryAdapter extends ListAdapter<CallLogEntry, CallHistoryAdapter.HistoryViewHolder> {

    public final LayoutInflater inflater;

    public final Bitmap callOutgoingIcon;
    public final Bitmap callIncomingIcon;
    public final Bitmap callMissedIcon;
    public final Bitmap videoCallMissedIcon;
    public final Bitmap videoCallOutgoingIcon;
    public final Bitmap videoCallIncomingIcon;

    public final int listStyle;
    /**
     * When true, rows show the delete button instead of the detail button, and a plain tap reports
     * a delete.
     */
    public boolean selectionMode;

    public CallHistoryAdapter(
            final FragmentActivity context,
            final int callMissedImage, int callOutgoingImage, int callIncomingImage,
            final int videoCallMissedImage, final int videoCallOutgoingImage, final int videoCallIncomingImage,
            final int listStyle) {
        // ListAdapter uses this diff callback to work out which rows changed when a new list is
        // submitted.
        super(new CallLogDiffCallback());
        this.listStyle = listStyle;
        // A zero argument selects the bundled default drawable, and any other value is decoded as
        // a resource id. Each bitmap is decoded once here and then shared by every row.
        callMissedIcon = BitmapFactory.decodeResource(context.getResources(),
                callMissedImage == 0 ? R.drawable.call_status_missed : callMissedImage);
        videoCallMissedIcon = BitmapFactory.decodeResource(context.getResources(),
                videoCallMissedImage == 0 ? R.drawable.video_call_status_missed : videoCallMissedImage);
        videoCallOutgoingIcon = BitmapFactory.decodeResource(context.getResources(),
                videoCallOutgoingImage == 0 ? R.drawable.video_call_status_outgoing : videoCallOutgoingImage);
        callOutgoingIcon = BitmapFactory.decodeResource(context.getResources(),
                callOutgoingImage == 0 ? R.drawable.call_status_outgoing : callOutgoingImage);
        callIncomingIcon = BitmapFactory.decodeResource(context.getResources(),
                callIncomingImage == 0 ? R.drawable.call_status_incoming : callIncomingImage);
        videoCallIncomingIcon = BitmapFactory.decodeResource(context.getResources(),
                videoCallIncomingImage == 0 ? R.drawable.video_call_status_incoming : videoCallIncomingImage);
        inflater = LayoutInflater.from(context);
    }


    @Override
    public long getItemId(int i) {
        // The id is just the row position, so a row's id changes whenever rows shift.
        return i;
    }


    /**
     * Receives adapter positions, not entries; callers resolve an entry through getEntry.
     */
    public CallLogClickListener clickListener;

    public final void setClickListener(CallLogClickListener listener) {
        clickListener = listener;
    }

    public CallLogEntry getEntry(int i) {
        return super.getItem(i);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        CallLogEntry resource = getEntry(position);
        // A null entry returns early and leaves the recycled row with whatever it showed before.
        if (resource == null) {
            return;
        }
        // Selecting the TextView is what lets it scroll as a marquee when its layout turns that
        // on.
        holder.getSipUriText().setSelected(true);

        holder.getNumberText().setText(resource.getNumber());
        // The number is shown only when it is non-null, non-empty and lacks the "IMConference-"
        // prefix. For example "1234" is shown and "IMConference-7" is hidden.
        if (resource.getNumber() != null && !resource.getNumber().isEmpty() && !resource.getNumber().startsWith("IMConference-"))
            holder.getNumberText().setVisibility(View.VISIBLE);
        else holder.getNumberText().setVisibility(View.GONE);
        holder.getTimeText().setText(resource.getTime());

        // Shows the other party: the sender for incoming calls and the recipient for outgoing
        // calls.
        holder.getSipUriText().setText(resource.isIncoming() ? resource.getFrom() : resource.getTo());
        holder.getDetailButton().setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        holder.getDeleteButton().setVisibility(selectionMode ? View.VISIBLE : View.GONE);

        // The missed flag is checked only for incoming calls, so an outgoing call always gets an
        // outgoing icon. For example, an incoming missed video call shows videoCallMissedIcon.
        if (resource.isIncoming()) {
            if (resource.isMissed())
                holder.getIconView().setImageBitmap(resource.isVideo() ? videoCallMissedIcon : callMissedIcon);
            else holder.getIconView().setImageBitmap(resource.isVideo() ? videoCallIncomingIcon : callIncomingIcon);
        } else
            holder.getIconView().setImageBitmap(resource.isVideo() ? videoCallOutgoingIcon : callOutgoingIcon);

        // Listeners are replaced on every bind and capture the holder rather than the position. A
        // tap therefore reads the holder's current position at click time, which stays correct
        // after rows move.
        CallHistoryAdapter adapter = this;
        holder.getDeleteButton().setOnClickListener(v -> onDeleteClick(adapter, holder, v));
        holder.getDetailButton().setOnClickListener(v -> onDetailClick(adapter, holder, v));
        RelativeLayout view = holder.getParentLayout();
        view.setOnClickListener(v -> onItemClick(adapter, holder, v));
        view.setOnLongClickListener(v -> onItemLongClick(adapter, holder, v));
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        View itemView = inflater.inflate(R.layout.item_history_call, parent, false);
        return new HistoryViewHolder(itemView);
    }

    public final class HistoryViewHolder extends RecyclerView.ViewHolder {
        // Keep layout references.
        public final ImageView iconView;
        public final TextView sipUriText;
        public final TextView timeText;
        public final TextView numberText;
        public final ImageView detailButton;
        public final ImageView deleteButton;
        public final RelativeLayout parentLayout;

        /**
         * Looks up each child view once per inflated row, so binding does not search the layout
         * again.
         */
        public HistoryViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            sipUriText = itemView.findViewById(R.id.sipUri);
            numberText = itemView.findViewById(R.id.tvNumber);
            timeText = itemView.findViewById(R.id.sipUriTime);
            detailButton = itemView.findViewById(R.id.detail);
            deleteButton = itemView.findViewById(R.id.delete);
            parentLayout = itemView.findViewById(R.id.parent);
        }

        public final ImageView getIconView() {
            return iconView;
        }


        public final TextView getSipUriText() {
            return sipUriText;
        }

        public final ImageView getDeleteButton() {
            return deleteButton;
        }

        public final ImageView getDetailButton() {
            return detailButton;
        }

        public final RelativeLayout getParentLayout() {
            return parentLayout;
        }

        public final TextView getTimeText() {
            return timeText;
        }

        public final TextView getNumberText() {
            return numberText;
        }
    }

    public static final void onDeleteClick(CallHistoryAdapter adapter, HistoryViewHolder holder, View view) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row that is removed or
        // waiting for layout, and that value is passed on unchanged.
        adapter.clickListener.onDeleteClick(holder.getAdapterPosition());
    }

    public static final void onDetailClick(CallHistoryAdapter adapter, HistoryViewHolder holder, View view) {
        adapter.clickListener.onDetailClick(holder.getAdapterPosition());
    }

    /**
     * In selection mode a plain tap reports a delete instead of an item click.
     */
    public static final void onItemClick(CallHistoryAdapter adapter, HistoryViewHolder holder, View v) {
        if (adapter.selectionMode) {
            adapter.clickListener.onDeleteClick(holder.getAdapterPosition());
        } else {
            adapter.clickListener.onItemClick(holder.getAdapterPosition());
        }
    }

    /**
     * A long press opens details in either mode. Returning true consumes the event, so no click
     * follows.
     */
    public static final boolean onItemLongClick(CallHistoryAdapter adapter, HistoryViewHolder holder, View view) {
        adapter.clickListener.onDetailClick(holder.getAdapterPosition());
        return true;
    }

    /**
     * notifyDataSetChanged rebinds every visible row so that button visibility follows the new
     * flag.
     */
    public final void setSelectionMode(boolean selectingItems) {
        this.selectionMode = selectingItems;
        notifyDataSetChanged();
    }
}
