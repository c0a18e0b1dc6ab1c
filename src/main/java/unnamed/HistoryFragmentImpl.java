/*
 * Supplies HistoryFragment's ten resource-id getters: the incoming, outgoing and missed icons,
 * their video variants, the detail icon, the background, the divider and the separator text
 * colour. Every one of them returns 0.
 */
package unnamed;

/** This app's history tab, with the built-in icons and colours (each getter's 0 selects them). */
public class HistoryFragmentImpl extends HistoryFragment {
    @Override
    public int getIncomingIconResId() {
        return 0;
    }

    @Override
    public int getOutgoingIconResId() {
        return 0;
    }

    @Override
    public int getMissedIconResId() {
        return 0;
    }

    /**
     * The three video getters mirror the audio ones above and also return 0.
     */
    @Override
    public int getVideoIncomingIconResId() {
        return 0;
    }

    @Override
    public int getVideoOutgoingIconResId() {
        return 0;
    }

    @Override
    public int getVideoMissedIconResId() {
        return 0;
    }

    @Override
    public int getDetailIconResId() {
        return 0;
    }

    @Override
    public int getBackgroundColorResId() {
        return 0;
    }

    @Override
    public int getDividerBackgroundResId() {
        return 0;
    }

    @Override
    public int getSeparatorTextColorResId() {
        return 0;
    }
}
