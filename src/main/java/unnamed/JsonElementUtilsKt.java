/*
 * Kotlin-style extension helpers that read JSON primitives as Java values. The numeric readers
 * parse the primitive's text with the standard Java parsers, so malformed text throws
 * NumberFormatException. asBoolean and contentOrNull return null instead of throwing.
 */
package unnamed;

import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.KotlinNothingValueException;

public final class JsonElementUtilsKt {
    public static final JsonPrimitive primitiveOf(String content) {
        // A null string becomes the JsonNull singleton. Any other string is wrapped in a
        // JsonLiteral.
        return content == null ? JsonNull.INSTANCE : new JsonLiteral(content, true);
    }

    /**
     * Declared to return Void but always throws. The message names the element's Kotlin class.
     */
    public static final Void throwNotOfType(JsonElement element, String expected) {
        throw new IllegalArgumentException("Element " + Reflection.getOrCreateKotlinClass(element.getClass()) + " is not a " + expected);
    }

    public static final Boolean asBoolean(JsonPrimitive primitive) {
        Intrinsics.checkNotNullParameter(primitive, "<this>");
        // Strict parsing: only exactly "true" or "false" give a value. Input such as "TRUE" or "1"
        // yields null.
        return StringsKt.toBooleanStrictOrNull(primitive.getContent());
    }

    public static final String contentOrNull(JsonPrimitive primitive) {
        Intrinsics.checkNotNullParameter(primitive, "<this>");
        // JsonNull is checked first, so it yields null rather than its own content text.
        if (primitive instanceof JsonNull) {
            return null;
        }
        return primitive.getContent();
    }

    public static final double asDouble(JsonPrimitive primitive) {
        Intrinsics.checkNotNullParameter(primitive, "<this>");
        return Double.parseDouble(primitive.getContent());
    }

    public static final float asFloat(JsonPrimitive primitive) {
        Intrinsics.checkNotNullParameter(primitive, "<this>");
        return Float.parseFloat(primitive.getContent());
    }

    public static final int asInt(JsonPrimitive primitive) {
        Intrinsics.checkNotNullParameter(primitive, "<this>");
        // Integer parsing only, so "3.0" or "3e2" throws.
        return Integer.parseInt(primitive.getContent());
    }

    public static final JsonPrimitive asJsonPrimitive(JsonElement element) {
        JsonPrimitive primitive;
        Intrinsics.checkNotNullParameter(element, "<this>");
        if (element instanceof JsonPrimitive) {
            primitive = (JsonPrimitive) element;
        } else {
            primitive = null;
        }
        if (primitive != null) {
            return primitive;
        }
        throwNotOfType(element, "JsonPrimitive");
        // Never reached because throwNotOfType always throws. The line lets the method compile
        // without a return.
        throw new KotlinNothingValueException();
    }

    public static final long asLong(JsonPrimitive primitive) {
        Intrinsics.checkNotNullParameter(primitive, "<this>");
        return Long.parseLong(primitive.getContent());
    }
}
