/*
 * Maps protobuf FieldType and JavaType constants to fixed case numbers, 1 to 18 and 1 to 9, so a
 * switch can run on a number that does not depend on the enum's declaration order. The arrays are
 * filled once during class initialisation, and slots of constants not listed stay 0.
 */
package unnamed;

import com.google.protobuf.WireFormat;

// Case indices for switches over WireFormat.FieldType and WireFormat.JavaType, indexed by enum ordinal.
public final class WireTypeSwitchMap {
    /**
     * Sized from values() when the class initialises, so it fits whatever FieldType the runtime
     * protobuf library provides; 0 in a slot matches none of the numbered cases.
     */
    public static final int[] FIELD_TYPE_CASES = new int[WireFormat.FieldType.values().length];
    public static final int[] JAVA_TYPE_CASES;

    static {
        // Each assignment has its own try because referencing a constant the runtime enum lacks
        // throws NoSuchFieldError; catching it per entry leaves just that slot 0, so if GROUP were
        // missing, entries 10 to 18 would still be set and class initialisation would not fail.
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.INT64.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.UINT64.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.INT32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.FIXED32.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.BOOL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.GROUP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.MESSAGE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.STRING.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.BYTES.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.UINT32.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.SFIXED32.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.SFIXED64.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.SINT32.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.SINT64.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            // ENUM takes 18, the highest field case; a FieldType constant outside this list gets
            // no entry and reads 0.
            FIELD_TYPE_CASES[WireFormat.FieldType.ENUM.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        // Assigned here rather than at declaration, after all field-type entries, and filled by
        // the same per-constant pattern.
        JAVA_TYPE_CASES = new int[WireFormat.JavaType.values().length];
        try {
            JAVA_TYPE_CASES[WireFormat.JavaType.INT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            JAVA_TYPE_CASES[WireFormat.JavaType.LONG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            JAVA_TYPE_CASES[WireFormat.JavaType.FLOAT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            JAVA_TYPE_CASES[WireFormat.JavaType.DOUBLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            JAVA_TYPE_CASES[WireFormat.JavaType.BOOLEAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            JAVA_TYPE_CASES[WireFormat.JavaType.STRING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            JAVA_TYPE_CASES[WireFormat.JavaType.BYTE_STRING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            JAVA_TYPE_CASES[WireFormat.JavaType.ENUM.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // MESSAGE takes 9, the highest Java-type case.
            JAVA_TYPE_CASES[WireFormat.JavaType.MESSAGE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
