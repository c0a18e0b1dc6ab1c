/*
 * Lists the user's statuses as rows of name and description. onCreateView keeps the list and
 * empty-view references and colours the empty text. Each onResume asks the RootStatusActivity's
 * StatusController for the statuses again, so a return from the editor shows fresh data. On
 * success the rows go to RootSettingsActivity.showRows with the colour ids from the arguments, and
 * a tap opens that status's JSON in the editor. On failure the error text appears in the empty
 * view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.welsanor.settings.R;
import com.welsanor.settings.RootSettingsActivity;
import com.welsanor.settings.status.RootStatusActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the user's statuses in a RootStatusActivity, loaded through the activity's
 * StatusController each time it shows; a tap opens the status editor.
 * StatusActivity hands it out as a BaseFragment.
 */
public class StatusListFragment extends BaseFragment {
    public static final String ARG_THIRD_TAB = "thirdTab";
    private ListView list;
    private TextView empty;

    public static StatusListFragment newInstance(boolean thirdTab) {
        StatusListFragment fragment = new StatusListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_THIRD_TAB, thirdTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_list, container, false);
        list = view.findViewById(R.id.settingsList);
        empty = view.findViewById(R.id.settingsEmpty);
        // The arguments must also carry RootStatusActivity's colour ids, although newInstance
        // stores only thirdTab.
        empty.setTextColor(ContextCompat.getColor(requireContext(), requireArguments().getInt(RootStatusActivity.ARG_TEXT_COLOR)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be a RootStatusActivity; any other host throws
        // ClassCastException.
        RootStatusActivity activity = (RootStatusActivity) requireActivity();
        activity.getStatusController().loadStatuses(activity, new ApiRequest.Callback<List<JSONObject>>() {
            @Override
            public void onSuccess(List<JSONObject> statuses) {
                List<String[]> rows = new ArrayList<>();
                // A status missing "name" or "desc" shows "" in that column.
                for (JSONObject status : statuses) rows.add(new String[]{status.optString("name"), status.optString("desc")});
                Bundle args = requireArguments();
                RootSettingsActivity.showRows(list, empty, rows, args.getInt(RootStatusActivity.ARG_ACCENT_COLOR),
                        args.getInt(RootStatusActivity.ARG_TEXT_COLOR));
                // Rows were built in the same order as statuses, so position indexes the matching
                // JSON. The listener is replaced on every load and so always reads the latest
                // list.
                list.setOnItemClickListener((parent, row, position, id) -> activity.openStatusEditor(statuses.get(position)));
            }

            @Override
            public void onFailure(String errorMessage) {
                // The empty view doubles as the error display; the list keeps whatever it showed
                // before.
                empty.setText(errorMessage);
                empty.setVisibility(View.VISIBLE);
            }
        });
    }
}
