/*
 * Binds a list of VmDetail items to calendar-style rows in a RecyclerView. Each row compares its
 * start date with the previous item's. The day header is shown only when the date differs, and the
 * month/year header only when the month or year differs, so grouping depends on adjacent items.
 * The meeting's length is split into days, hours and minutes, and a string resource that leaves
 * out zero parts is picked. Clicks on a row's meeting block are passed to the listener with the
 * item at the holder's current position.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welsanor.virtualmeeting.R
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Display a list of [VmDetail].
 *
 */
class VirtualMeetingAdapter(
    val context: Context,
    private val virtualMeetings: List<VmDetail>,
    private val listener: VirtualMeetingListener?
) :
    RecyclerView.Adapter<VirtualMeetingAdapter.ViewHolder>() {
    companion object {
        private val TAG = VirtualMeetingAdapter::class.java.simpleName
    }

    private val dateFormat = DateFormat.getDateInstance(DateFormat.LONG)
    /**
     * The short time style of the default locale, used for the start time shown in the status
     * view.
     */
    private val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.adapter_virtual_meeting, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vm = virtualMeetings[position]

        // display day and month
        val calendar = Calendar.getInstance()
        // The current meeting's start fields are read before the calendar is reused for the
        // previous item.
        calendar.time = vm.startTime
        var month = calendar.get(Calendar.MONTH)
        var year = calendar.get(Calendar.YEAR)
        var day = calendar.get(Calendar.DAY_OF_MONTH)
        var weekDay = calendar.get(Calendar.DAY_OF_WEEK)

        var previousVM: VmDetail? = null
        // After this, calendar holds the previous meeting's start, so the comparisons below read
        // the previous item's fields from it; at position 0 no previous item exists and the
        // headers are always shown.
        if (position > 0) {
            previousVM = virtualMeetings[position - 1]
            calendar.time = previousVM.startTime
        }

        // if the previous VM appears on the same day, hide the day views
        if (previousVM == null || day != calendar.get(Calendar.DAY_OF_MONTH) || weekDay != calendar.get(Calendar.DAY_OF_WEEK)
            || month != calendar.get(Calendar.MONTH) || year != calendar.get(Calendar.YEAR)) {
            // set the date/weekday texts
            holder.dayOfMonthView.visibility = View.VISIBLE
            holder.dayOfWeekView.visibility = View.VISIBLE
            holder.dayOfMonthView.text = day.toString()
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the else branch
            // covers 7.
            holder.dayOfWeekView.text = when (weekDay) {
                1 -> "SUN"
                2 -> "MON"
                3 -> "TUE"
                4 -> "WED"
                5 -> "THU"
                6 -> "FRI"
                else -> "SAT"
            }
        } else {
            // Text is cleared as well as hidden because holders are recycled, and a reused row
            // must not keep an older header.
            holder.dayOfMonthView.visibility = View.GONE
            holder.dayOfWeekView.visibility = View.GONE
            holder.dayOfMonthView.text = ""
            holder.dayOfWeekView.text = ""
        }

        // if the previous VM appears on the same month/year, hide the month/year views
        if (previousVM == null || month != calendar.get(Calendar.MONTH) || year != calendar.get(Calendar.YEAR)) {
            // set the month/year texts
            holder.monthView.visibility = View.VISIBLE
            holder.yearView.visibility = View.VISIBLE
            holder.yearView.text = year.toString()
            // Calendar.MONTH is zero-based, 0 for January up to 11 for December (the else branch);
            // the name is uppercased in the default locale.
            holder.monthView.text = context.getString(
                when (month) {
                    0 -> R.string.january
                    1 -> R.string.february
                    2 -> R.string.march
                    3 -> R.string.april
                    4 -> R.string.may
                    5 -> R.string.june
                    6 -> R.string.july
                    7 -> R.string.august
                    8 -> R.string.september
                    9 -> R.string.october
                    10 -> R.string.november
                    else -> R.string.december
                }
            ).uppercase(Locale.getDefault())
        } else {
            holder.monthView.visibility = View.GONE
            holder.yearView.visibility = View.GONE
            holder.monthView.text = ""
            holder.yearView.text = ""
        }

        // set the title
        holder.titleView.text = vm.title

        // calculate the duration and display it
        val days: Long
        val hours: Long
        val minutes: Long
        // Length in milliseconds; for 1 day 2 hours 30 minutes this is 95,400,000.
        val duration = vm.endTime.time - vm.startTime.time
        days = TimeUnit.MILLISECONDS.toDays(duration)
        Calendar.getInstance().timeInMillis = duration
        // The whole days are removed first: 95,400,000 - 86,400,000 = 9,000,000 ms gives 2 hours,
        // and after the hours are removed, 1,800,000 ms gives 30 minutes; seconds are truncated.
        hours = TimeUnit.MILLISECONDS.toHours(duration - TimeUnit.DAYS.toMillis(days))
        minutes = TimeUnit.MILLISECONDS.toMinutes(
            duration - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(
                hours
            )
        )
        // Zero parts are dropped from the text: 2 hours 0 minutes uses vm_hr, 1 day 0 hours 15
        // minutes uses vm_d_min, and less than a minute falls through to vm_min with 0.
        val durationText: String = if (days > 0L && hours > 0L && minutes > 0L) {
            context.getString(R.string.vm_d_hr_min, days, hours, minutes)
        } else if (days > 0L && hours > 0L) {
            context.getString(R.string.vm_d_hr, days, hours)
        } else if (days > 0L && minutes > 0L) {
            context.getString(R.string.vm_d_min, days, minutes)
        } else if (days > 0L) {
            context.getString(R.string.vm_d, days)
        } else if (hours > 0L && minutes > 0L) {
            context.getString(R.string.vm_hr_min, hours, minutes)
        } else if (hours > 0L) {
            context.getString(R.string.vm_hr, hours)
        } else {
            context.getString(R.string.vm_min, minutes)
        }
        holder.primarySubtitleView.text = durationText

        // set the time
        holder.statusView.text = timeFormat.format(vm.startTime)
    }

    override fun getItemCount(): Int {
        return virtualMeetings.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per inflated row and reused on every bind.
         */
        internal val titleView = itemView.findViewById<View>(R.id.tvTitle) as TextView
        internal val primarySubtitleView = itemView.findViewById<View>(R.id.tvPrimarySubtitle) as TextView
        internal val statusView = itemView.findViewById<View>(R.id.tvStatus) as TextView
        internal val dayOfMonthView = itemView.findViewById<View>(R.id.tvDayOfMonth) as TextView
        internal val dayOfWeekView = itemView.findViewById<View>(R.id.tvDayOfWeek) as TextView
        internal val monthView = itemView.findViewById<View>(R.id.tvMonth) as TextView
        internal val yearView = itemView.findViewById<View>(R.id.tvYear) as TextView
        internal val dayLayout = itemView.findViewById<View>(R.id.llDay) as LinearLayout
        internal val monthLayout = itemView.findViewById<View>(R.id.llMonth) as LinearLayout
        internal val meetingLayout = itemView.findViewById<View>(R.id.rlVm) as RelativeLayout

        init {
            // The listener is attached once per holder; the item is chosen at click time, so it
            // follows the row's current position.
            meetingLayout.setOnClickListener { onMeetingClicked(this, it) }
            // The day, month and meeting blocks each get the same 2.0f elevation once, when the
            // holder is created.
            EventTracker.applyElevation(dayLayout, 2.0f)
            EventTracker.applyElevation(monthLayout, 2.0f)
            EventTracker.applyElevation(meetingLayout, 2.0f)
        }
    }

    private fun onMeetingClicked(holder: ViewHolder, view: View) {
        // The holder's current adapter position selects the meeting from the same list used for
        // binding.
        listener?.onVirtualMeetingClicked(virtualMeetings[holder.adapterPosition])
    }
}
