package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.util.Date;

import welsanor.com.root.R;

/**
 * Details of one history entry: the other side's name and address, how the call went (Incoming,
 * Outgoing or Missed, audio or video), its length and date, and whether the contact is saved.
 * Given as arguments (SipUri, number, DisplayName, PictureUri, CallStatus, CallTime, CallDate,
 * isAdded, isVideoCall) or through updateDetails while shown.
 */
public class HistoryDetailFragment extends Fragment {
    private TextView nameView;
    private TextView addressView;
    private TextView statusView;
    private TextView timeView;
    private TextView dateView;
    private TextView contactStateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_detail, container, false);
        nameView = view.findViewById(R.id.historyDetailName);
        addressView = view.findViewById(R.id.historyDetailAddress);
        statusView = view.findViewById(R.id.historyDetailStatus);
        timeView = view.findViewById(R.id.historyDetailTime);
        dateView = view.findViewById(R.id.historyDetailDate);
        contactStateView = view.findViewById(R.id.historyDetailContactState);
        Bundle args = getArguments();
        if (args != null) {
            String number = args.getString("number");
            updateDetails(number != null ? number : args.getString("SipUri"), args.getString("DisplayName"), args.getString("PictureUri"),
                    args.getString("CallStatus"), args.getString("CallTime"), args.getString("CallDate"),
                    args.getBoolean("isAdded"), args.getBoolean("isVideoCall"));
        }
        return view;
    }

    /** callDate is the call's start in milliseconds since the epoch, as text. */
    public void updateDetails(String sipUri, String displayName, String pictureUri, String callStatus, String callTime,
                              String callDate, boolean isAdded, boolean isVideoCall) {
        nameView.setText(displayName != null && !displayName.isEmpty() ? displayName : sipUri);
        addressView.setText(sipUri);
        statusView.setText(getString(isVideoCall ? R.string.history_detail_video_status : R.string.history_detail_audio_status, callStatus));
        timeView.setText(callTime);
        dateView.setText(callDate == null ? "" : DateFormat.getDateTimeInstance().format(new Date(Long.parseLong(callDate))));
        contactStateView.setVisibility(isAdded ? View.VISIBLE : View.GONE);
    }
}
