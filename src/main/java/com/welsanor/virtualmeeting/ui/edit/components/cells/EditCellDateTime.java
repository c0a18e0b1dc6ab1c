/*
 * Shows a meeting's start and stop date-times as two tappable rows and lets the user change either
 * one through a date picker followed by a time picker. When modification is allowed, a tap on a
 * row loads that bound into the shared calendar, stores the matching handler in dateCallback and
 * the time-picker title in pickerTitle, then opens the date dialog. onDateSet writes the day into
 * the calendar and opens the time dialog, and onTimeSet writes the time and runs the stored
 * handler. The handler passes the calendar's time to updateDate, which keeps stop not earlier than
 * start and sends the range to the superclass through applyRange. A fragment manager getter must
 * be set before any picker opens.
 */
package com.welsanor.virtualmeeting.ui.edit.components.cells;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.welsanor.virtualmeeting.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import unnamed.CellType;
import unnamed.DateFormatter;
import unnamed.DateTimeCell;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.Unit;
import unnamed.VmDetail;

public final class EditCellDateTime extends EditCellAbs implements View.OnClickListener {
    public static final Companion Companion = new Companion();

    /**
     * Shared working value for the picker flow: showDatePicker loads it, the listener callbacks
     * change it and the date handlers read it, so both dialogs of one flow edit the same value.
     */
    public final Calendar calendar = Calendar.getInstance();

    public final AppCompatTextView meetingTimeText;
    public final AppCompatTextView startText;
    public final AppCompatTextView stopText;
    public final RelativeLayout startLayout;
    public final RelativeLayout stopLayout;
    /**
     * Must be set through setFragmentManagerGetter before a picker is shown; both show methods
     * throw IllegalStateException while it is null.
     */
    public Function0<? extends FragmentManager> fragmentManagerGetter;

    /**
     * Checked in onClick; setAllowModify sets it together with the rows' clickable state.
     */
    public boolean allowModify;

    /**
     * Handler that showDatePicker chooses for the bound being edited; onTimeSet runs it and then
     * clears it, so a time pick with no stored handler does nothing.
     */
    public Function0<Unit> dateCallback;

    public final Function0<Unit> startDateHandler = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            Date date = calendar.getTime();
            // The third argument is true so the change is sent with applyToModel set, since this
            // path comes from the user's pick.
            updateDate(date, true, true);

            dateCallback = null;
            return Unit.INSTANCE;
        }
    };

    public final Function0<Unit> stopDateHandler = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            Date date = calendar.getTime();
            updateDate(date, false, true);

            dateCallback = null;
            return Unit.INSTANCE;
        }
    };

    /**
     * One listener instance serves both dialogs, because it implements both the date and the time
     * callback.
     */
    public final ThisPickerListener pickerListener = new ThisPickerListener();

    /**
     * Title for the time picker, chosen in showDatePicker and read later in showTimePicker, which
     * has no other record of which bound is being edited.
     */
    public String pickerTitle;

    /**
     * Builds a DateTimeCell from the current startDate and stopDate on each call; updateDate reads
     * the range back out of it.
     */
    public final Function0<DateTimeCell> rangeGetter = new Function0<DateTimeCell>() {
        public Pair<Date, Date> getRange() {
            return DateTimeCell.range(startDate, stopDate);
        }

        @Override
        public DateTimeCell invoke() {
            return DateTimeCell.wrap(getRange());
        }
    };

    /**
     * Start and stop of the edited range; both begin as the construction time and are replaced by
     * applyRange.
     */
    public Date startDate = new Date();

    public Date stopDate = new Date();

    public static final int START_TIME_TITLE_STRING_RES =
            R.string.virtual_meeting_edit_time_picker_start_time;

    public EditCellDateTime(@NonNull Context context) {
        this(context, null);
    }

    public EditCellDateTime(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditCellDateTime(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VirtualMeetingTheme_Detail_Cell);
    }

    public EditCellDateTime(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Inflates the two-row layout into this view; the findViewById lookups below depend on it
        // having run first.
        View.inflate(getContext(), R.layout.view_timecell_meetingtime, this);

        View vMeetingTime = findViewById(R.id.tvMeetingTime);
        meetingTimeText = (AppCompatTextView) vMeetingTime;

        View vStart = findViewById(R.id.tvStart);
        startText = (AppCompatTextView) vStart;

        View dirStart = findViewById(R.id.rlStart);
        startLayout = (RelativeLayout) dirStart;

        View vEnd = findViewById(R.id.tvEnd);
        stopText = (AppCompatTextView) vEnd;

        View rlEnd = findViewById(R.id.rlEnd);
        stopLayout = (RelativeLayout) rlEnd;

        // Both rows share one click listener, and onClick tells them apart by which view was
        // clicked.
        startLayout.setOnClickListener(this);
        stopLayout.setOnClickListener(this);
    }

    public static final int STOP_TIME_TITLE_STRING_RES =
            R.string.virtual_meeting_edit_time_picker_stop_time;

    /**
     * The default converter builds the range from a meeting's start and end times and accepts only
     * CellType.TIME.
     */
    public Function2<? super CellType, ? super VmDetail, DateTimeCell> inputOutputCellConverter =
            DateTimeConverter.INSTANCE;

    public static final int START_DATE_TITLE_STRING_RES =
            R.string.virtual_meeting_edit_time_picker_start_date;

    public static final int STOP_DATE_TITLE_STRING_RES =
            R.string.virtual_meeting_edit_time_picker_stop_date;

    @Nullable
    @SuppressWarnings("unchecked")
    public final Function0<FragmentManager> getFragmentManagerGetter() {
        // The unchecked cast only narrows the generic type; because of erasure nothing is checked
        // at run time.
        return (Function0<FragmentManager>) fragmentManagerGetter;
    }

    /**
     * @param fragmentManagerGetter should return a safe {@link FragmentManager} when you need to commit FragmentTransaction
     */
    public final void setFragmentManagerGetter(
            @Nullable Function0<? extends FragmentManager> fragmentManagerGetter) {
        this.fragmentManagerGetter = fragmentManagerGetter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Function2<CellType, VmDetail, DateTimeCell> getInputOutputCellConverter() {
        return (Function2<CellType, VmDetail, DateTimeCell>) inputOutputCellConverter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setInputOutputCellConverter(Function2 inputOutputCellConverter) {
        // The raw parameter is not checked here; the converter must return a DateTimeCell, or the
        // failure shows only where its result is used as one.
        this.inputOutputCellConverter = inputOutputCellConverter;
    }

    @Override
    public void setTitle3(@NonNull String title) {
        // The title goes to the heading text view, not to either row.
        meetingTimeText.setText(title);
    }

    /**
     * @param out should be a {@link DateTimeCell}
     */
    @Override
    public void bindOut(Object out) {
        DateTimeCell dtc = (DateTimeCell) out;
        Pair<? extends Date, ? extends Date> range = dtc.getRange();
        // Only refreshes the two labels; unlike setOut, it leaves startDate and stopDate
        // unchanged.
        showRange(range);
    }

    /**
     * @param out should be a {@link DateTimeCell}
     */
    @Override
    public void setOut(Object out, boolean applyToModel) {
        DateTimeCell d_t_c = (DateTimeCell) out;
        Pair<? extends Date, ? extends Date> range = d_t_c.getRange();
        // Unlike bindOut, this stores the range and forwards it to the superclass, passing
        // applyToModel on unchanged.
        applyRange(range, applyToModel);
    }

    public void showRange(@NonNull Pair<? extends Date, ? extends Date> range) {
        // Each label is formatted by DateFormatter from the matching end of the range.
        startText.setText(DateFormatter.INSTANCE.format(DateTimeCell.start(range)));
        stopText.setText(DateFormatter.INSTANCE.format(DateTimeCell.stop(range)));
    }

    public final void showDatePicker(boolean asStart) {
        FragmentManager fm;
        String title;

        Function0<? extends FragmentManager> getter = fragmentManagerGetter;
        if (getter == null) {
            throw new IllegalStateException("Required value was null.");
        }
        // The getter is called on every show, so it can return a manager that is valid at that
        // moment.
        fm = getter.invoke();
        if (asStart) {
            // Loading the edited bound into the calendar makes both dialogs open at its current
            // day and time.
            calendar.setTime(startDate);
            dateCallback = startDateHandler;
            title = getContext().getString(START_DATE_TITLE_STRING_RES);

            // The time picker opened after the date pick cannot tell which bound it edits, so its
            // title is saved now.
            pickerTitle = getContext().getString(START_TIME_TITLE_STRING_RES);
        } else {
            calendar.setTime(stopDate);
            dateCallback = stopDateHandler;
            title = getContext().getString(STOP_DATE_TITLE_STRING_RES);

            pickerTitle = getContext().getString(STOP_TIME_TITLE_STRING_RES);
        }

        // The dialog takes its initial day from the calendar and reports the pick back through
        // pickerListener.onDateSet.
        DatePickerDialog dpd = DatePickerDialog.newInstance(pickerListener, calendar);
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setTitle(title);

        dpd.show(fm, "frag_tag_date_picker");
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing while allowModify is false.
        if (!allowModify) return;

        // Clicks from any other view are ignored.
        if (v.equals(startLayout)) {
            showDatePicker(true);
        } else if (v.equals(stopLayout)) {
            showDatePicker(false);
        }
    }

    public final void showTimePicker() {
        Calendar calendar = this.calendar;
        // Hour, minute and second come from the calendar, which still holds the edited bound's
        // time because onDateSet changed only the day.
        int hour = calendar.get(Calendar.HOUR_OF_DAY),
                minute = calendar.get(Calendar.MINUTE),
                second = calendar.get(Calendar.SECOND);

        TimePickerDialog tpd = TimePickerDialog.newInstance(pickerListener, hour, minute, second,
                DateFormat.is24HourFormat(getContext()));
        tpd.setVersion(TimePickerDialog.Version.VERSION_2);

        // pickerTitle is null only before any date picker has been shown, and then the dialog
        // keeps its own title.
        if (pickerTitle != null) {
            tpd.setTitle(pickerTitle);
        }

        Function0<? extends FragmentManager> getter = fragmentManagerGetter;
        if (getter == null) {
            throw new IllegalStateException("Required value was null.");
        }
        FragmentManager fm = getter.invoke();
        tpd.show(fm, "frag_tag_time_picker");
    }

    public final void updateDate(Date date, boolean isStartDate, boolean fireEvent) {
        boolean dateChanged = false;

        if (isStartDate) {
            // An equal date changes nothing and sends no event.
            if (!this.startDate.equals(date)) {
                this.startDate = date;

                // if after change, start time is greater than stop time, we re-set stop time is 1 hour greater than start time
                if (stopDate.getTime() < startDate.getTime()) {
                    stopDate = new Date(startDate.getTime()
                            + TimeUnit.HOURS.toMillis(1));
                }
                dateChanged = true;
            }
        } else {
            // A new stop date is stored as given, even when it falls before startDate.
            if (!this.stopDate.equals(date)) {
                this.stopDate = date;

                dateChanged = true;
            }
        }

        if (dateChanged) {
            // The range is rebuilt from the fields just set and passed to applyRange, which sets
            // startDate and stopDate again from that range.
            applyRange(rangeGetter.invoke().getRange(), fireEvent);
        }
    }

    public void applyRange(@NonNull Pair<? extends Date, ? extends Date> timeRange,
                           boolean applyToModel) {
        // The superclass gets the wrapped range first; the fields are then read from the same
        // range, so they match what was sent.
        super.setOut(DateTimeCell.wrap(timeRange), applyToModel);
        startDate = DateTimeCell.start(timeRange);
        stopDate = DateTimeCell.stop(timeRange);
    }

    @Override
    public void setAllowModify(boolean allowModify) {
        this.allowModify = allowModify;

        // The rows' clickable state follows the same flag that onClick checks.
        startLayout.setClickable(allowModify);
        stopLayout.setClickable(allowModify);
    }

    /**
     * Two-step flow: a date pick opens the time picker, and a time pick completes the edit.
     */
    private class ThisPickerListener implements DatePickerDialog.OnDateSetListener,
            TimePickerDialog.OnTimeSetListener {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // Only year, month and day change here; the time of day already in the calendar is
            // left for onTimeSet.
            calendar.set(year, monthOfYear, dayOfMonth);
            EditCellDateTime.this.showTimePicker();
        }

        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            Calendar c = calendar;
            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.SECOND, second);

            // The handlers also clear dateCallback themselves, so the field is copied to a local
            // before the null check and call.
            Function0<Unit> theDateCallback = dateCallback;
            if (theDateCallback != null) {
                theDateCallback.invoke();
            }

            // Cleared again so that a later time pick cannot run the same handler a second time.
            dateCallback = null;
        }
    }

    public static final class DateTimeConverter extends Lambda<DateTimeCell>
            implements Function2<CellType, VmDetail, DateTimeCell> {
        public static final DateTimeConverter INSTANCE = new DateTimeConverter();

        public DateTimeConverter() {
            super(2);
        }

        @Override
        public DateTimeCell invoke(@NonNull CellType type, @NonNull VmDetail meeting) {
            // Any other cell type is a setup error and throws.
            boolean typeIsTime = type == CellType.TIME;
            if (!typeIsTime) {
                throw new IllegalStateException(
                        "EditCellDateTime is for ContentType.TIME type only");
            }

            // The range comes from the meeting's start and end times.
            Pair<Date, Date> range = DateTimeCell.range(meeting.getStartTime(), meeting.getEndTime());
            return DateTimeCell.wrap(range);
        }
    }

    public static final class Companion {
    }
}
