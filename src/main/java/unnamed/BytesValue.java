/*
 * Wraps raw bytes that are read from and written back to a data stream unchanged, decoding them to
 * text only on first request and caching that text.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BytesValue extends Value {
    public String text;
    public final byte[] bytes;

    public BytesValue(byte[] bytes) {
        this.bytes = bytes;
    }

    public static BytesValue read(DataInputStream stream, int length) throws IOException {
        // readFully blocks until exactly length bytes arrive and throws EOFException if the stream
        // ends first.
        byte[] buffer = new byte[length];
        stream.readFully(buffer);
        return new BytesValue(buffer);
    }

    public String asString() {
        if (text == null)
            text = TextDecoder.decode(bytes);
        return text;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        stream.write(bytes);
    }

    @Override
    public String toString() {
        return asString();
    }
}
