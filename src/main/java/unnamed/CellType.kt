package unnamed

import com.welsanor.virtualmeeting.R

/**
 * The field of a virtual meeting that an edit cell shows. Layouts pick one by its position
 * (attribute contentType), so the order here is the order of that attribute's values.
 */
enum class CellType(val titleRes: Int, val labelRes: Int = titleRes) {
    TITLE(R.string.virtual_meeting_cell_title),
    DESCRIPTION(R.string.virtual_meeting_cell_description),
    LOCATION(R.string.virtual_meeting_cell_location),
    COMPANY(R.string.virtual_meeting_cell_company),
    TIME(R.string.virtual_meeting_cell_time),
    HOST(R.string.virtual_meeting_cell_host),
    CALL_TO(R.string.virtual_meeting_cell_call_to),
    AUTO_DIAL_OUT(R.string.virtual_meeting_cell_auto_dial_out),
    ATTENDEES(R.string.virtual_meeting_edit_pager_title_attendees),
    INVALID(R.string.virtual_meeting_cell_invalid);

    companion object {
        val values: Array<CellType> = values()
    }
}
