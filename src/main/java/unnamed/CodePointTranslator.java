package unnamed;

import java.io.IOException;
import java.io.Writer;

/**
 * Translates one code point at a time.
 */
public abstract class CodePointTranslator extends CharSequenceTranslator {

    /**
     * Character.codePointAt joins a surrogate pair at index into one code point. The return value
     * is 1 when the subclass wrote a translation and 0 when it left the code point to the caller.
     */
    @Override
    public final int translate(final CharSequence input, final int index, final Writer out)
            throws IOException {
        //1. get codepoint at index
        // 2. pass codepoint to implementation
        if (translate(Character.codePointAt(input, index), out)) {
            return 1;
        }
        return 0;
    }

    /**
     * Translate the specified codepoint into another.
     *
     * @param codepoint int character input to translate
     * @param out Writer to optionally push the translated output to
     * @return boolean as to whether translation occurred or not
     * @throws IOException if the Writer produces an IOException
     */
    public abstract boolean translate(int codepoint, Writer out) throws IOException;

}
