/*
 * Fills call list rows from a list of calls. Each row shows the call's display name, its number
 * when there is one to show, and a chronometer that either counts connected time or shows a fixed
 * state label. The list is held by reference and read by row position in both getItemCount and
 * onBindViewHolder.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import com.welsanor.call.CallHelper;
import com.welsanor.call.R;
import com.welsanor.frsiplibrary.applications.FrsipApplication;

import java.util.List;

import org.linphone.core.Call;

public class CallListAdapter extends CallListBaseAdapter {
    public List<Call> calls;

    public CallListAdapter(FrsipApplication context, List<Call> calls, CallAdapter.ItemListener l) {
        super(context, l);
        this.calls = calls;
    }

    @Override
    public void onBindViewHolder(CallViewHolder holder, int position) {
        Call call = calls.get(position);

        holder.nameView.setText(CallHelper.getDisplayName(application, call));
        updateTimer(holder.durationView, call);

        holder.infoView.setVisibility(View.GONE);
        String contactNumber = CallHelper.getNumber(application, call);
        holder.numberView.setText(contactNumber);
        // The number row is shown only for a non-null, non-empty number that CallHelper does not
        // mark as hidden; otherwise it is removed from the layout.
        if (contactNumber != null && !contactNumber.isEmpty() && !CallHelper.isHiddenNumber(contactNumber)) {
            holder.numberView.setVisibility(View.VISIBLE);
        } else {
            holder.numberView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return calls.size();
    }

    public final void updateTimer(Chronometer timer, Call call) {
        // States are tested in this order and the first match wins; a call in none of them keeps
        // the timer's current text and running state.
        if (CallHelper.isCalling(call)) {
            timer.stop();
            timer.setText(R.string.calling);

        } else if (CallHelper.isIncoming(call)) {
            timer.stop();
            timer.setText(R.string.call_incoming_state);

        } else if (CallHelper.isConnecting(call)) {
            timer.stop();
            timer.setText(R.string.notification_connecting);

        } else if (CallHelper.isConnected(call)) {
            // The base is set back by the duration in seconds, e.g. 65 seconds gives a base 65000
            // ms before now, so the chronometer starts at 01:05 and keeps counting.
            int duration = call.getDuration();
            timer.setBase(SystemClock.elapsedRealtime() - duration * 1000
            );
            timer.start();

        } else if (CallHelper.isEnded(call)) {
            timer.stop();
            timer.setText(R.string.call_ended);

        }
    }
}
