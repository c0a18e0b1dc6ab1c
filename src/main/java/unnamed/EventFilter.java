/*
 * Predicate over Event: accept returns true for events that pass the filter.
 */
package unnamed;

public interface EventFilter {
    boolean accept(Event event);
}
