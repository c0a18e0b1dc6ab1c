package unnamed;

/**
 * A string that counts as prefixed when its third and fourth characters are dashes.
 */
public class PrefixedString extends ValidatedString {

    /**
     * Strings that fail ValidatedString.isValid return false before any dash check.
     */
    public static boolean isPrefixed(String userNameDialer) {
        if (!ValidatedString.isValid(userNameDialer)) {
            return false;
        }
        return hasDashPrefix(userNameDialer);
    }

    /**
     * Needs at least four characters, with a dash at index 2 and index 3: "ab--c" is true, "ab-c"
     * is false. A null argument throws.
     */
    public static boolean hasDashPrefix(String userNameDialer) {
        if (userNameDialer.length() < 4) {
            return false;
        }

        if (!(userNameDialer.charAt(2) == '-' && userNameDialer.charAt(3) == '-')) {
            return false;
        }
        return true;
    }

    public PrefixedString(String member) {
        super(member);
    }
}
