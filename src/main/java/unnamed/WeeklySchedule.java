/*
 * Time slot that repeats on chosen weekdays, held in a SparseBooleanArray keyed 0 for Sunday
 * through 6 for Saturday. It builds a localized label from the time range and day names, and
 * writes the selected day keys as a comma list in its JSON forms. An editor can work on a draft:
 * the copy constructor makes an independent copy and isSameAs checks whether the draft still
 * matches.
 */
package unnamed;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.welsanor.settings.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WeeklySchedule extends TimeSlot {
    public SparseBooleanArray weekdays;

    public WeeklySchedule() {
    }

    public WeeklySchedule(String name, String description, long startTime, long endTime, SparseBooleanArray weekdays) {
        super(name, description, startTime, endTime);
        this.weekdays = weekdays;
    }

    public WeeklySchedule(String name, String description, int hourOfDayStart, int minuteOfHourStart, int hourOfDayEnd, int minuteOfHourEnd, SparseBooleanArray weekdays) {
        super(name, description, hourOfDayStart, minuteOfHourStart, hourOfDayEnd, minuteOfHourEnd);
        this.weekdays = weekdays;
    }

    @Override
    public String getLabel(Context context) {
        // All-day slots show only the days; other slots show the start time, the end time and the
        // days.
        if (isAllDay())
            return context.getString(R.string.time_period_weekly_format_all_day, describeDays(context));
        else
            return context.getString(R.string.time_period_weekly_format, formatStartTime(context), formatEndTime(context), describeDays(context));
    }

    public JSONObject toJsonDaily() throws JSONException {
        // Starts from the base detail JSON and adds the time range and the serialized days.
        JSONObject jsonSelector = toDetailJson();

        jsonSelector.put("time", formatTimeRange());
        jsonSelector.put("", serializeDays());

        return jsonSelector;
    }

    public JSONObject toJsonWeekly() throws JSONException {
        // Nests the days and the time range under "weekly" in the base JSON; getDetail returns
        // this form.
        JSONObject jsonSelector = toJson();

        JSONObject weekly = new JSONObject();
        weekly.put("day", serializeDays());
        weekly.put("time", formatTimeRange());

        jsonSelector.put("weekly", weekly);

        return jsonSelector;
    }

    public SparseBooleanArray getWeekdays() {
        return weekdays;
    }

    // Key 0 is Sunday, keys 1 to 6 are Monday to Saturday.
    public String describeDays(Context context) {
        String result = "";
        String comma = context.getString(R.string.comma);
        boolean started = false;

        // Days are checked Monday to Saturday with Sunday last, and the localized comma goes
        // before each day after the first; e.g. keys 0 and 1 set give Monday, comma, Sunday. With
        // no day selected the result is empty.
        if (getWeekdays().get(1)) {
            result = result + context.getString(R.string.monday);
            started = true;
        }

        if (getWeekdays().get(2)) {
            if (started)
                result += comma;
            result = result + context.getString(R.string.tuesday);
            started = true;
        }

        if (getWeekdays().get(3)) {
            if (started)
                result += comma;
            result = result + context.getString(R.string.wednesday);
            started = true;
        }

        if (getWeekdays().get(4)) {
            if (started)
                result += comma;
            result = result + context.getString(R.string.thursday);
            started = true;
        }

        if (getWeekdays().get(5)) {
            if (started)
                result += comma;
            result = result + context.getString(R.string.friday);
            started = true;
        }

        if (getWeekdays().get(6)) {
            if (started)
                result += comma;
            result = result + context.getString(R.string.saturday);
            started = true;
        }

        if (getWeekdays().get(0)) {
            if (started)
                result += comma;
            result = result + context.getString(R.string.sunday);
        }

        return result;
    }

    public String serializeDays() {
        String result = "";

        // Only keys whose value is true are written, in the array's ascending key order; e.g.
        // {1:true, 3:false, 5:true} gives "1,5".
        for (int i = 0; i < weekdays.size(); i++) if (weekdays.valueAt(i)) {
            if (!result.isEmpty()) {
                result += ",";
            }
            result = result + weekdays.keyAt(i);
        }

        return result;
    }

    @Override
    public JSONObject getDetail() throws JSONException {
        return toJsonWeekly();
    }

    /** For the main screen's slot editor: the slot's account and its server type ("2": weekly). */
    public String userName, type;

    public WeeklySchedule(WeeklySchedule other) {
        super(other.title, other.description, other.startMillis, other.endMillis);
        id = other.id;
        // The weekday array is cloned, so changing the draft's days leaves the original unchanged.
        weekdays = other.weekdays == null ? null : other.weekdays.clone();
        userName = other.userName;
        type = other.type;
    }

    /** The same slot with the same content (the editor's draft has no changes). */
    public boolean isSameAs(WeeklySchedule other) {
        // Days are compared by their serialized form, so a key stored as false matches a missing
        // key; e.g. {2:false} matches an array with no entries. userName and type are not
        // compared.
        return other != null && java.util.Objects.equals(id, other.id) && java.util.Objects.equals(title, other.title)
                && java.util.Objects.equals(description, other.description) && startMillis == other.startMillis
                && endMillis == other.endMillis && (weekdays == null ? other.weekdays == null
                : other.weekdays != null && serializeDays().equals(other.serializeDays()));
    }
}
