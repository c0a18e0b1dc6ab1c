/*
 * Pairs a key with a value; as a StringSupplier it supplies only the value.
 */
package unnamed;

public final class LabeledValue implements StringSupplier {
    public final String key;
    public final String value;

    public LabeledValue(String k, String v) {
        key = k;
        value = v;
    }

    @Override public final String getValue() {
        return value;
    }


}
