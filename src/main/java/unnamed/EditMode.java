/*
 * Lists four edit states. VALUES holds one array filled once by values(), and Companion.getValues
 * returns that same shared array on every call instead of a fresh copy.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
public enum EditMode {
    EDIT,
    CREATE,
    VIEW,
    INVALID;

    public static final Companion Companion = new Companion(null);
    public static final EditMode[] VALUES = values();

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final EditMode[] getValues() {
            return EditMode.VALUES;
        }
    }
}
