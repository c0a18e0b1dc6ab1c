package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;

/**
 * ChaCha20 stream cipher: produces 64-byte key stream blocks from the key, a block counter and a
 * 12-byte nonce.
 */
public class ChaCha20 extends CipherBase {

    /** the mandatory nonce length of chacha20 */
    private static final int NONCE_LENGTH = 12;

    public static final byte[] ZERO_KEY = new byte[16];

    /**
     * Initializes a new instance of the ChaCha class
     *
     * @param    key                    a byte array containing the ChaCha key
     * @param    initialCounter        the initial counter value
     * @throws    InvalidKeyException    if the input key was invalid
     */
    public ChaCha20(byte[] key, int initialCounter) throws InvalidKeyException {
        super(key, initialCounter);
    }

    /**
     * Fill the start of the state with the constant values.
     *
     * @param    state    The destination state array
     */
    public static void loadConstants(int[] state) {
        System.arraycopy(CONSTANTS, 0, state, 0, CONSTANTS.length);
    }

    @Override
    public int getNonceLength() {
        return NONCE_LENGTH;
    }

    /**
     * Sets the key words of the ChaCha state
     *
     * @param    state    The destination state array
     * @param    key        The input key
     */
    public static void setKey(int[] state, byte[] key) {
        int[] ikey = toIntArray(ByteBuffer.wrap(key));
        // Key words start at state word 4, so a 32-byte key fills words 4 to 11, just before the
        // counter word.
        System.arraycopy(ikey, 0, state, 4, ikey.length);
    }

    /**
     * Perform a quarter-round operation on the input
     *
     * @param    block    The message block or key to encode
     * @param    i        first index
     * @param    j        second index
     * @param    k        third index
     * @param    l        fourth index
     */
    public static void quarterRound(int[] block, int i, int j, int k, int l) {
        // Order matters: each add, xor and rotate (16, 12, 8, 7) uses the result of the step
        // before. Int addition wraps modulo 2^32.
        block[i] += (block[j]);
        block[l] = rotateLeft((block[l] ^ (block[i])), 16);

        block[k] += block[l];
        block[j] = rotateLeft((block[j] ^ (block[k])), 12);

        block[i] += block[j];
        block[l] = rotateLeft((block[l] ^ (block[i])), 8);

        block[k] += block[l];
        block[j] = rotateLeft((block[j] ^ (block[k])), 7);
    }

    /**
     * Perform ten double rounds (column and diagonal) on the input block
     *
     * @param    block    The message block or key to encode
     */
    public static void doubleRounds(int[] block) {
        // Ten iterations of one column round plus one diagonal round give the 20 rounds.
        for (int i = 0; i < 10; i++) {
            // Odd round
            quarterRound(block, 0, 4, 8, 12); // Column 1
            quarterRound(block, 1, 5, 9, 13); // Column 2
            quarterRound(block, 2, 6, 10, 14); // Column 3
            quarterRound(block, 3, 7, 11, 15); // Column 4
            // Even round
            quarterRound(block, 0, 5, 10, 15); // Diagonal 1 (main diagonal)
            quarterRound(block, 1, 6, 11, 12); // Diagonal 2
            quarterRound(block, 2, 7, 8, 13); // Diagonal 3
            quarterRound(block, 3, 4, 9, 14); // Diagonal 4
        }
    }

    /**
     * Generate one block of chacha20 key stream using the instance key, the nonce and the
     * counter.
     *
     * @param    cnt    The input counter value.
     * @return            A ByteBuffer containing 512 bits (64 bytes) of key stream data
     */
    @Override
    public ByteBuffer generateKeyStreamBlock(byte[] nonce, int cnt){
        // Set the first 128 bits of the state to an explicit constant
        // Load state with key, counter and nonce
        int[] state = createInitialState(nonce, cnt);

        // Copy the input state to a working state array
        int[] workingState = state.clone();

        doubleRounds(workingState);

        // Add the encoded block to the initial state to get the cipher block
        for (int i = 0; i < state.length; i++) {
            // Wraps modulo 2^32 through int overflow.
            state[i] += workingState[i];
        }

        // Serialize the int array state in to a byte array stream
        ByteBuffer keyStream = ByteBuffer.allocate(64). order(ByteOrder.LITTLE_ENDIAN);
        // Writes through a view, so keyStream keeps position 0 and limit 64 and is ready to read.
        keyStream.asIntBuffer(). put(state, 0, 16);

        return keyStream;
    }

    /**
     * Layout: words 0 to 3 hold the constants, 4 to 11 the key, 12 the counter and 13 to 15 the
     * nonce.
     */
    public final int[] createInitialState(byte[] nonce, int cnt) {
        int[] state = new int[16];
        loadConstants(state);
        setKey(state, key.getBytes());
        // The counter is a single 32-bit word.
        state[12] = cnt;
        // A 12-byte nonce gives 12 / 4 = 3 words.
        System.arraycopy(toIntArray(ByteBuffer.wrap(nonce)), 0, state, 13, getNonceLength()
            /4);
        return state;
    }
}
