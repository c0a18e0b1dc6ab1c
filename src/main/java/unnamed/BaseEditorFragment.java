/*
 * Builds the slot to edit in onCreate, from the JSON in the arguments or as a blank slot, so
 * arguments must be set before the fragment is created. save takes the subclass's form, copies the
 * original slot's id onto it, and chooses the path by that id: with one it goes to
 * TimeSlotUpdater, without one it becomes an AddTimeSlot request. Both paths report to one
 * callback, which calls onSaved on success and shows a toast on failure. onViewCreated sets the
 * layout direction from the RTL flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welsanor.settings.R;
import com.welsanor.settings.timeslot.RootTimeslotActivity;
import com.welsanor.settings.timeslot.RootTimeslotListFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits one time slot (the arguments' RootTimeslotListFragment.EXTRA_TIMESLOT, none for a new
 * one) and saves it on the backend: a new slot is added, an existing one goes through
 * TimeSlotUpdater. Subclasses show the form.
 */
public abstract class BaseEditorFragment extends Fragment {
    public static final String ARG_SUPPORT_RTL = "supportRtl", ARG_ACCENT_COLOR = "accentColor";
    /** The slot being edited, as it was opened. */
    protected WeeklySchedule slot;

    /**
     * The bundle holds only the RTL flag, so without a slot added to the arguments the fragment
     * opens a new one.
     */
    protected static <T extends BaseEditorFragment> T withArguments(T fragment, boolean supportRtl) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_SUPPORT_RTL, supportRtl);
        fragment.setArguments(args);
        return fragment;
    }

    /** The slot as the form shows it now. */
    protected abstract WeeklySchedule readForm();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = requireArguments().getString(RootTimeslotListFragment.EXTRA_TIMESLOT);
        if (json != null) {
            try {
                slot = RootTimeslotListFragment.parse(new JSONObject(json));
            } catch (JSONException e) {
                // Malformed slot JSON makes creation fail instead of opening an empty form.
                throw new IllegalArgumentException(e);
            }
        } else {
            SparseBooleanArray days = new SparseBooleanArray();
            // Day keys 0 to 6, all off, so a new slot starts on no day.
            for (int day = 0; day < 7; day++) days.put(day, false);
            // Blank title and description, running from 0 to the value DeviceUtils.toMillis gives
            // for 23:59.
            slot = new WeeklySchedule("", "", 0, DeviceUtils.toMillis(23, 59), days);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // True follows the locale's direction; false forces left-to-right.
        view.setLayoutDirection(requireArguments().getBoolean(ARG_SUPPORT_RTL) ? View.LAYOUT_DIRECTION_LOCALE : View.LAYOUT_DIRECTION_LTR);
    }

    protected void save() {
        Context context = requireContext();
        WeeklySchedule edited = readForm();
        // The form's result need not carry an id, so the original one decides below whether this
        // is an edit or an add.
        edited.id = slot.id;
        TimeSlotUpdater.Callback callback = new TimeSlotUpdater.Callback() {
            @Override
            public void onSuccess() {
                onSaved();
            }

            @Override
            public void onFailure(boolean isUnauthorized, String errorMessage) {
                // Unauthorized failures get the not-allowed message; any other shows the
                // save-failed text with the error message.
                Toast.makeText(context, isUnauthorized ? context.getString(R.string.settings_not_allowed)
                        : context.getString(R.string.settings_save_failed, errorMessage), Toast.LENGTH_LONG).show();
            }
        };
        if (edited.getId() != null) {
            TimeSlotUpdater.INSTANCE.editTimeSlot(context, edited, callback);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("slot_name", edited.getTitle());
        params.put("slot_desc", edited.getDescription());
        try {
            // The detail goes as JSON text; a JSONException here stops the save with an
            // IllegalStateException.
            params.put("detail", edited.getDetail().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ApiRequest.send(context, ApiRequest.Method.AddTimeSlot, params, null, new ApiRequest.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String errorMessage) {
                // Add failures are never flagged unauthorized, so they always show the save-failed
                // message.
                callback.onFailure(false, errorMessage);
            }
        });
    }

    /** Back to the list: beside it, the list reloads; on its own screen, the screen closes. */
    protected void onSaved() {
        // A detached fragment has no activity, and then nothing happens.
        Activity activity = getActivity();
        if (activity instanceof RootTimeslotActivity) {
            ((RootTimeslotActivity) activity).onTimeslotSaved();
        } else if (activity != null) {
            // RESULT_OK tells the starting screen that a slot was saved.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
