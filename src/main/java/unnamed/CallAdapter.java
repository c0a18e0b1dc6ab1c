package unnamed;

/** The list of calls on the more-calls screen. */
public interface CallAdapter {
    /** What a row reports, by its position. */
    interface ItemListener {
        void onCallClicked(int position);

        void onHoldClicked(int position);

        void onMergeClicked(int position);

        void onHangUpClicked(int position);
    }
}
