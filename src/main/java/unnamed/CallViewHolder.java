/*
 * Finds the item_call row's text, timer and button views once when the holder is made, so binding
 * and CallListBaseAdapter's click wiring reuse them without further findViewById calls.
 */
package unnamed;

import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.call.R;

/** A row of the call list: name, number, extra info and the call's timer or phase, with its buttons. */
public class CallViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView numberView;
    public final TextView infoView;
    public final Chronometer durationView;
    public final View holdButton;
    public final View mergeButton;
    public final View hangUpButton;

    public CallViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id the layout lacks; for the buttons, that makes the
        // adapter's setOnClickListener throw.
        nameView = itemView.findViewById(R.id.callName);
        numberView = itemView.findViewById(R.id.callNumber);
        infoView = itemView.findViewById(R.id.callInfo);
        durationView = itemView.findViewById(R.id.callDuration);
        holdButton = itemView.findViewById(R.id.hold);
        mergeButton = itemView.findViewById(R.id.merge);
        hangUpButton = itemView.findViewById(R.id.hangUp);
    }
}
