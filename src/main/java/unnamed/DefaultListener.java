/*
 * Adds no members; all its Listener behaviour comes from the interface.
 */
package unnamed;

public final class DefaultListener implements RequestCallbacks.Listener {}
