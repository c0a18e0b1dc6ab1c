/*
 * Adds nothing of its own; all behaviour comes from vb3.
 */
package unnamed;

public class ExtendedBytesValue extends vb3 {
}
