package unnamed;

/** Checks of arguments handed to public methods. */
public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    /** A required text argument must not be null. */
    public static void checkString(String value) {
        if (value == null) throw new IllegalArgumentException("Required string argument was null");
    }
}
