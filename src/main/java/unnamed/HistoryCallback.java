/*
 * Reports whether clearing call history succeeded; the error carries no details.
 */
package unnamed;

public interface HistoryCallback {
    void onHistoryCleared();

    void onHistoryError(Void e);
}
