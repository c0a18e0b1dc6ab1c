/*
 * Shows a time slot in a form where the user changes its texts, times and week days, and readForm
 * builds a new WeeklySchedule from the form. onViewCreated fills the views from the inherited slot
 * and tints the check boxes and the save button with the colour resource passed under
 * ARG_ACCENT_COLOR. Picked times stay in startMillis and endMillis until readForm reads them, and
 * the save button calls the inherited save().
 */
package unnamed;

import android.app.TimePickerDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.welsanor.settings.R;

/** This app's time-slot form: name, description, start and end time and the week days. */
public class EditorFragment extends BaseEditorFragment {
    /** Week day keys of WeeklySchedule (0 is Sunday) in the order the form lists them. */
    private static final int[] DAYS = {1, 2, 3, 4, 5, 6, 0};
    /**
     * Same order as DAYS, so index i of both arrays and of the days check boxes belongs to the
     * same day.
     */
    private static final int[] DAY_NAMES = {R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday,
            R.string.friday, R.string.saturday, R.string.sunday};

    private EditText name, description;
    private Button start, end;
    private final CheckBox[] days = new CheckBox[7];
    /**
     * Start and end as the time pickers last set them; the slot itself is not changed here.
     */
    private long startMillis, endMillis;

    public static EditorFragment newInstance(boolean supportRtl) {
        return withArguments(new EditorFragment(), supportRtl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_timeslot_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument holds a colour resource id, which is resolved here to a single-colour tint.
        ColorStateList accent = ColorStateList.valueOf(ContextCompat.getColor(requireContext(),
                requireArguments().getInt(ARG_ACCENT_COLOR)));
        name = view.findViewById(R.id.settingsName);
        description = view.findViewById(R.id.settingsDescription);
        start = view.findViewById(R.id.settingsStart);
        end = view.findViewById(R.id.settingsEnd);
        name.setText(slot.getTitle());
        description.setText(slot.getDescription());
        startMillis = slot.getStartMillis();
        endMillis = slot.getEndMillis();
        showTimes();
        start.setOnClickListener(v -> pickTime(true));
        end.setOnClickListener(v -> pickTime(false));
        LinearLayout dayList = view.findViewById(R.id.settingsDays);
        for (int i = 0; i < 7; i++) {
            days[i] = new CheckBox(requireContext());
            days[i].setText(DAY_NAMES[i]);
            // A day missing from the slot's weekdays reads as false, so its box starts unchecked.
            days[i].setChecked(slot.getWeekdays().get(DAYS[i]));
            CompoundButtonCompat.setButtonTintList(days[i], accent);
            dayList.addView(days[i]);
        }
        View save = view.findViewById(R.id.settingsSave);
        ViewCompat.setBackgroundTintList(save, accent);
        save.setOnClickListener(v -> save());
    }

    private void showTimes() {
        start.setText(DeviceUtils.formatTimeLocalized(requireContext(), startMillis));
        end.setText(DeviceUtils.formatTimeLocalized(requireContext(), endMillis));
    }

    private void pickTime(boolean isStart) {
        long millis = isStart ? startMillis : endMillis;
        // The dialog opens at the stored time, read as milliseconds since midnight: 34,200,000
        // gives hour 9 and minute 570 % 60 = 30.
        new TimePickerDialog(requireContext(), (picker, hour, minute) -> {
            if (isStart) startMillis = DeviceUtils.toMillis(hour, minute);
            else endMillis = DeviceUtils.toMillis(hour, minute);
            // Refreshes both buttons so the changed one shows the new time.
            showTimes();
        }, (int) (millis / 3600000), (int) (millis / 60000 % 60), DateFormat.is24HourFormat(requireContext())).show();
    }

    @Override
    protected WeeklySchedule readForm() {
        SparseBooleanArray weekdays = new SparseBooleanArray();
        // All seven keys are written, with unchecked days as false, so the result has an entry for
        // every day.
        for (int i = 0; i < 7; i++) weekdays.put(DAYS[i], days[i].isChecked());
        return new WeeklySchedule(name.getText().toString(), description.getText().toString(), startMillis, endMillis, weekdays);
    }
}
