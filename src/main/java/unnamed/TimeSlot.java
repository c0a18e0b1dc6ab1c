/*
 * Base for a named time slot whose start and end are kept as millisecond offsets that split into
 * hours and minutes of a day. Slots are built from raw millis or from hour and minute pairs, which
 * DeviceUtils turns into millis; getters decompose them back and format them as text. Subclasses
 * supply a display label and the schedule detail as JSON.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TimeSlot {
    public String title;
    public String description = "";
    // When start/end millis are not explicitly set via constructors, default to 0.
    public long startMillis, endMillis;

    public TimeSlot() {
    }

    public TimeSlot(String title, String description, long startMillis, long endMillis) {
        this.title = title;
        this.description = description;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public TimeSlot(String title, String description, int startHour, int startMinute, int endHour, int endMinute) {
        this.title = title;
        this.description = description;
        this.startMillis = DeviceUtils.toMillis(startHour, startMinute);
        this.endMillis = DeviceUtils.toMillis(endHour, endMinute);
    }

    /**
     * Uses detail_name and detail_desc keys, whereas toJson uses name and desc for the same two
     * values.
     */
    public JSONObject toDetailJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("detail_name", getTitle());
        object.put("detail_desc", getDescription());
        return object;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("name", getTitle());
        object.put("desc", getDescription());
        return object;
    }

    public String formatTimeRange() {
        return DeviceUtils.twoDigits(getStartHour()) + ":" + DeviceUtils.twoDigits(getStartMinute()) + "-" + DeviceUtils.twoDigits(getEndHour()) + ":" + DeviceUtils.twoDigits(getEndMinute());
    }

    /**
     * Whole minutes are compared, so an end of 86,340,000 ms (1439 minutes, 23:59) with start 0 is
     * all-day, and so is any end up to 23:59:59.999.
     */
    public boolean isAllDay() {
        return getStartMillis() == 0 && TimeUnit.MILLISECONDS.toMinutes(getEndMillis()) == 23 * 60 + 59;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * toHours truncates: 34,200,000 ms gives 9.
     */
    public int getStartHour() {
        return (int) TimeUnit.MILLISECONDS.toHours(this.getStartMillis());
    }

    /**
     * Removes the whole hours and truncates the rest: 34,200,000 minus 32,400,000 leaves 1,800,000
     * ms, which is 30 minutes; seconds are dropped.
     */
    public int getStartMinute() {
        long millis = (this.getStartMillis() - TimeUnit.HOURS.toMillis(this.getStartHour()));
        return (int) TimeUnit.MILLISECONDS.toMinutes(millis);
    }

    public long getStartMillis() {
        return startMillis;
    }

    public String formatStartTime() {
        return DeviceUtils.formatMillisAsTime(getStartMillis());
    }

    public String formatStartTime(Context context) {
        return DeviceUtils.formatTimeLocalized(context, getStartMillis());
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * The title is parsed as HTML, so tags in it become styling and entities are decoded.
     */
    public Spanned getTitleHtml() {
        return Html.fromHtml(title);
    }

    abstract public String getLabel(Context context);

    public int getEndHour() {
        return (int) TimeUnit.MILLISECONDS.toHours(getEndMillis());
    }

    /**
     * Same split as getStartMinute, applied to the end.
     */
    public int getEndMinute() {
        long millis = (this.getEndMillis() - TimeUnit.HOURS.toMillis(this.getEndHour()));
        return (int) TimeUnit.MILLISECONDS.toMinutes(millis);
    }

    public long getEndMillis() {
        return endMillis;
    }

    public String formatEndTime() {
        return DeviceUtils.formatMillisAsTime(getEndMillis());
    }

    public String formatEndTime(Context context) {
        return DeviceUtils.formatTimeLocalized(context, getEndMillis());
    }

    /** The backend's id of this slot; null for a slot not saved yet. */
    public String id;

    public String getId() {
        return id;
    }

    /** The slot's schedule as the backend keeps it (the "detail" the edit request sends). */
    public abstract JSONObject getDetail() throws JSONException;
}
