package unnamed;

/** Hears when a block list request of {@link BlockListManager} finished (result: it worked). */
public interface BlockListObserver {
    void onBlockListUpdated(boolean result);
}
