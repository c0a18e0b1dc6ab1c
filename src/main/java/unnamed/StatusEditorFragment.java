/*
 * Edits one status and saves it. newInstance stores only the RTL flag, and onCreateView inflates
 * the layout. onViewCreated then reads the rest of the arguments under RootStatusActivity's keys:
 * two colour resource ids and the status JSON. It fills the two fields from the status and wires
 * the save button. A save writes the field texts back into the same JSONObject and sends it
 * through a new DefaultStatusController. On success the activity gets RESULT_OK and finishes; on
 * failure a toast shows the error and the editor stays open.
 */
package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.welsanor.settings.R;
import com.welsanor.settings.status.RootStatusActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the name and description of the status its arguments hold (none: a new status) and
 * saves it on the backend, then closes its activity.
 * StatusActivity hands it out as a BaseFragment.
 */
public class StatusEditorFragment extends BaseFragment {
    public static final String ARG_SUPPORT_RTL = "supportRtl";

    public static StatusEditorFragment newInstance(boolean supportRtl) {
        StatusEditorFragment fragment = new StatusEditorFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SUPPORT_RTL, supportRtl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_status_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // With supportRtl false the editor is forced left-to-right; with true the locale decides
        // the direction.
        view.setLayoutDirection(args.getBoolean(ARG_SUPPORT_RTL) ? View.LAYOUT_DIRECTION_LOCALE : View.LAYOUT_DIRECTION_LTR);
        EditText name = view.findViewById(R.id.settingsName), description = view.findViewById(R.id.settingsDescription);
        // The argument holds a colour resource id, not a colour. A missing key reads as 0, which
        // is no resource, so getColor would throw.
        int hint = ContextCompat.getColor(requireContext(), args.getInt(RootStatusActivity.ARG_TEXT_COLOR));
        name.setHintTextColor(hint);
        description.setHintTextColor(hint);
        View save = view.findViewById(R.id.settingsSave);
        ViewCompat.setBackgroundTintList(save,
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), args.getInt(RootStatusActivity.ARG_ACCENT_COLOR))));
        JSONObject status;
        try {
            String json = args.getString(RootStatusActivity.EXTRA_STATUS);
            // With no status JSON the editor works on an empty object, so the status is saved
            // without "id" and counts as new.
            status = json != null ? new JSONObject(json) : new JSONObject();
        } catch (JSONException e) {
            // Malformed status JSON stops the fragment here rather than opening the editor with an
            // empty status.
            throw new IllegalArgumentException(e);
        }
        // optString gives "" for a missing key, so a new status shows empty fields.
        name.setText(status.optString("name"));
        description.setText(status.optString("desc"));
        save.setOnClickListener(v -> {
            try {
                // The captured object is changed in place. After a failed save, another tap sends
                // the latest texts and keeps the "id" of an existing status.
                status.put("name", name.getText().toString()).put("desc", description.getText().toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            // The activity is taken at click time, while the fragment is attached, and the
            // callbacks keep using that same instance.
            Activity activity = requireActivity();
            DefaultStatusController.newInstance().saveStatus(activity, status, new ApiRequest.Callback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }

                @Override
                public void onFailure(String errorMessage) {
                    // Failure leaves the typed text in place, so the user can simply tap save
                    // again.
                    Toast.makeText(activity, activity.getString(R.string.settings_save_failed, errorMessage), Toast.LENGTH_LONG).show();
                }
            });
        });
    }
}
