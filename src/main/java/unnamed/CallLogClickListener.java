package unnamed;

/** What a row of CallHistoryAdapter reports, by adapter position. */
public interface CallLogClickListener {
    void onItemClick(int position);

    void onDetailClick(int position);

    void onDeleteClick(int position);
}
