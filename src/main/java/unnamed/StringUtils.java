package unnamed;

/** String tests in the form Kotlin's text functions have them. */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * A null text gives false, as does a prefix longer than the text: ("ab", "abc") gives false.
     */
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text != null && text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static String removePrefix(String text, String prefix) {
        // Text without the prefix comes back unchanged; "sms_5" with "sms_" gives "5".
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    public static boolean isBlank(CharSequence text) {
        // An empty text never enters the loop, so it counts as blank.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) return false;
        }
        return true;
    }
}
