package unnamed;

import java.io.IOException;
import java.io.Writer;

/** Translates text starting at an index, writing the result to out. */
public abstract class CharSequenceTranslator {
    /** @return the number of code points consumed; 0 when nothing was translated */
    public abstract int translate(CharSequence input, int index, Writer out) throws IOException;
}
