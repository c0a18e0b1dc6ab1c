package unnamed;

/** Hears the chips of {@link ReplyChipsBinder}: a saved reply, or the edit chip, was chosen. */
public interface ReplyChipListener {
    void onReplySelected(String text);

    void onEditSelected();
}
