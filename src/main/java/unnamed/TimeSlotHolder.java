package unnamed;

/** The time slot open in the main screen's slot editor: as saved, as being edited, and its place in the list. */
public final class TimeSlotHolder {
    public static WeeklySchedule savedSlot;
    public static WeeklySchedule draftSlot;
    public static boolean slotChanged;
    public static int slotIndex = -1;

    private TimeSlotHolder() {
    }
}
