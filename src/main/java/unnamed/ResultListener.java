/*
 * Marker subtype of ResultCallback that adds no methods.
 */
package unnamed;

public interface ResultListener<T> extends ResultCallback<T> {
}
