package org.linphone;

import java.util.List;

import unnamed.WeeklySchedule;

/** The time slots the main screen's slot editor picks from (TimeSlotHolder.slotIndex). */
public final class SettingsActivityNew {
    public static List<WeeklySchedule> timeSlots;

    private SettingsActivityNew() {
    }
}
