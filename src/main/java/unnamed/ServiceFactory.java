/*
 * Declares sc5 over vt4 and adds no members of its own.
 */
package unnamed;

public final class ServiceFactory implements sc5<vt4> {
}
