/*
 * An immutable empty list shared by callers; adding to it throws.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** Shared list constants. */
public final class ListConstants {
    public static final List VALUES = Collections.emptyList();
}
