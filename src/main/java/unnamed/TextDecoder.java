/*
 * Decodes bytes as UTF-8; malformed sequences become replacement characters instead of throwing.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/** Turns bytes into text. */
public final class TextDecoder {
    public static String decode(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
