/*
 * Shows the user's time slots from the backend as rows of title and schedule label, reloading each
 * time the fragment resumes and when the activity's side editor saves. reload fetches the slots
 * through loadTimeSlots, turns each into a WeeklySchedule with parse, fills the list or its empty
 * view, and makes a tap hand that slot's JSON to the activity's openTimeslotEditor. loadTimeSlots
 * unwraps the backend's "timeslots" array; parse reads a slot's "detail" text into week days and
 * start and end times. The list and empty views are found in onCreateView, so reload needs the
 * view to exist first.
 */
package com.welsanor.settings.timeslot;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welsanor.settings.R;
import com.welsanor.settings.RootSettingsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequest;
import unnamed.DeviceUtils;
import unnamed.WeeklySchedule;

/**
 * The user's time slots in a RootTimeslotActivity, loaded from the backend each time the list
 * shows; a tap opens the slot in the activity's time-slot editor.
 */
public class RootTimeslotListFragment extends Fragment {
    /** A time slot as the backend lists it (JSON text): "id", "slot_name", "slot_desc", "detail". */
    public static final String EXTRA_TIMESLOT = "timeslot";
    private ListView list;
    private TextView empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_list, container, false);
        list = view.findViewById(R.id.settingsList);
        empty = view.findViewById(R.id.settingsEmpty);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up slots saved in the separate editor screen once the
        // user comes back to the list.
        reload();
    }

    public void reload() {
        // requireContext throws when the fragment is detached, so reload must run while it is
        // attached.
        Context context = requireContext();
        loadTimeSlots(context, new ApiRequest.Callback<List<JSONObject>>() {
            @Override
            public void onSuccess(List<JSONObject> slots) {
                List<String[]> rows = new ArrayList<>();
                for (JSONObject slot : slots) {
                    WeeklySchedule schedule = parse(slot);
                    rows.add(new String[]{schedule.getTitle(), schedule.getLabel(context)});
                }
                RootSettingsActivity.showRows(list, empty, rows, 0, 0);
                // The listener indexes the same slots list the rows were built from, so row n
                // opens slot n.
                list.setOnItemClickListener((parent, row, position, id) ->
                        ((RootTimeslotActivity) requireActivity()).openTimeslotEditor(slots.get(position)));
            }

            @Override
            public void onFailure(String errorMessage) {
                // The error text goes into the empty view; rows already in the list are left as
                // they were.
                empty.setText(errorMessage);
                empty.setVisibility(View.VISIBLE);
            }
        });
    }

    /** Loads the user's time slots from the backend, in the backend's form. */
    public static void loadTimeSlots(Context context, ApiRequest.Callback<List<JSONObject>> callback) {
        ApiRequest.send(context, ApiRequest.Method.GetTimeSlots, null, null, new ApiRequest.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                List<JSONObject> slots = new ArrayList<>();
                JSONArray array = response.optJSONArray("timeslots");
                // A response without a "timeslots" array gives an empty list, not a failure.
                for (int i = 0; array != null && i < array.length(); i++) slots.add(array.optJSONObject(i));
                callback.onSuccess(slots);
            }

            @Override
            public void onFailure(String errorMessage) {
                callback.onFailure(errorMessage);
            }
        });
    }

    /**
     * The slot the backend's JSON describes; its "detail" is the text of
     * WeeklySchedule.toJsonWeekly(): weekly.day "1,2,3" (0 is Sunday), weekly.time "08:00-16:30".
     */
    public static WeeklySchedule parse(JSONObject slot) {
        try {
            // A slot without "detail" parses as "{}", which has no "weekly", so it gets no days
            // and start and end of zero.
            JSONObject weekly = new JSONObject(slot.optString("detail", "{}")).optJSONObject("weekly");
            SparseBooleanArray days = new SparseBooleanArray();
            // Every day from 0 to 6 gets an entry, unset unless "day" names it.
            for (int day = 0; day < 7; day++) days.put(day, false);
            long start = 0, end = 0;
            if (weekly != null) {
                // For example "1,3" sets days 1 and 3; an empty "day" splits into one empty piece,
                // which is skipped.
                for (String day : weekly.optString("day").split(",")) if (!day.isEmpty()) days.put(Integer.parseInt(day), true);
                // Splitting on either '-' or ':' turns "08:00-16:30" into 08, 00, 16, 30, so start
                // is toMillis(8, 0) and end is toMillis(16, 30).
                String[] time = weekly.optString("time", "00:00-00:00").split("[-:]");
                start = DeviceUtils.toMillis(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                end = DeviceUtils.toMillis(Integer.parseInt(time[2]), Integer.parseInt(time[3]));
            }
            WeeklySchedule schedule = new WeeklySchedule(slot.optString("slot_name"), slot.optString("slot_desc"), start, end, days);
            schedule.id = slot.has("id") ? slot.getString("id") : null;
            return schedule;
        } catch (JSONException e) {
            // Malformed "detail" JSON reaches the caller as an IllegalArgumentException wrapping
            // the JSONException.
            throw new IllegalArgumentException(e);
        }
    }
}
