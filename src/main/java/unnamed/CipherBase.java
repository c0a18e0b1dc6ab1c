package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;

/** Base of a ChaCha-family stream cipher: a 32-byte key, an initial counter and the state helpers. */
public abstract class CipherBase {
    public static final int KEY_SIZE_IN_BYTES = 32;
    /** "expand 32-byte k" as four little-endian words. */
    public static final int[] CONSTANTS =
            toIntArray(ByteBuffer.wrap("expand 32-byte k".getBytes(StandardCharsets.US_ASCII)));

    public final Key key;
    public final int initialCounter;

    public CipherBase(byte[] key, int initialCounter) throws InvalidKeyException {
        if (key.length != KEY_SIZE_IN_BYTES) {
            throw new InvalidKeyException("The key length in bytes must be 32.");
        }
        this.key = new Key(key);
        this.initialCounter = initialCounter;
    }

    public abstract int getNonceLength();

    public abstract ByteBuffer generateKeyStreamBlock(byte[] nonce, int counter);

    /** Reads the buffer's remaining bytes as little-endian 32-bit words. */
    public static int[] toIntArray(ByteBuffer in) {
        in.order(ByteOrder.LITTLE_ENDIAN);
        int[] words = new int[in.remaining() / 4];
        in.asIntBuffer().get(words);
        return words;
    }

    public static int rotateLeft(int x, int y) {
        return Integer.rotateLeft(x, y);
    }

    /** The key bytes, copied in and out. */
    public static final class Key {
        public final byte[] bytes;

        public Key(byte[] bytes) {
            this.bytes = bytes.clone();
        }

        public byte[] getBytes() {
            return bytes.clone();
        }
    }
}
