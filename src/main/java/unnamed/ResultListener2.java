/*
 * Callback that receives a status flag with a message, or a cancellation.
 */
package unnamed;

public interface ResultListener2 {

    void onResult(final boolean status, final String message);

    void onCancel();

}
