package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** A source of bytes read into a SourceBuffer. */
public interface ByteSource extends Closeable {
    /** Reads up to byteCount bytes into sink; returns the count read, or -1 at the end. */
    long read(SourceBuffer sink, long byteCount) throws IOException;

    SourceTimeout timeout();
}
