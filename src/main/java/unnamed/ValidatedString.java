package unnamed;

/** A string member that counts as valid when it has some non-blank text. */
public class ValidatedString {
    public final String member;

    public ValidatedString(String member) {
        this.member = member;
    }

    public static boolean isValid(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
