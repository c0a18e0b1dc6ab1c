package unnamed;

/**
 * The screens of the main activity, in tab order (Dialer, History, Contacts, Chat, Settings,
 * About) and then the screens reached from them. A screen with a parent is its detail, shown
 * beside it in the second pane.
 */
public enum Screen {
    DIALER(null), TALK(null), HISTORY(null), HISTORY_DETAIL(HISTORY), ALARM_HISTORY(null),
    ALARM_HISTORY_DETAILS(ALARM_HISTORY), CONTACTS(null), CONTACT(CONTACTS), FRSIPCONTACTOPTIONS(CONTACTS),
    EDIT_CONTACT(CONTACTS), FRSIPCONTACTDETAIL(CONTACTS), FRSIPCONTACTEDIT(CONTACTS),
    CONTACTS_CORP(null), CONTACTS_CORP_DETAIL(CONTACTS_CORP), PUBLIC_GROUPS(null), PRIVATE_GROUPS(null),
    CHATLIST(null), CHAT(CHATLIST), ABOUT_INSTEAD_OF_CHAT(null), SETTINGS(null), ACCOUNT_SETTINGS(SETTINGS),
    MYSTATUS(SETTINGS), TIMESLOTEDITOR(MYSTATUS),
    STATUSMANAGER(SETTINGS), STEPSACTIVITY(SETTINGS), FRSIPSTATUSMANAGERNEW(SETTINGS), FRSIPSTATUSEDITOR(SETTINGS),
    TIMESLOTOVERVIEW(SETTINGS), TIMESLOTMANAGER(SETTINGS), ADDOVERRIDE(SETTINGS), NUMBERFORWARDINGVIEW(SETTINGS),
    ABOUT_INSTEAD_OF_SETTINGS(null), ABOUT(null);

    private final Screen parent;

    Screen(Screen parent) {
        this.parent = parent;
    }

    /** Comes later in the tab order, so it slides in from the right. */
    public boolean isAfter(Screen other) {
        return other != null && ordinal() > other.ordinal();
    }

    /** This screen is the detail shown beside screen. */
    public boolean isSecondaryFor(Screen screen) {
        return parent != null && (parent == screen || parent == screen.parent);
    }

    /** Leaving a main-pane screen slides; a detail pane is swapped without it. */
    public boolean supportsAnimation() {
        return parent == null;
    }
}
