/*
 * A singleton, created on first request from the application context, holds an AES key that is
 * read from the "cryptor" preferences or, on first use, generated into them. encrypt seals data
 * with AES-GCM and a 128-bit tag under a given or random 12-byte IV and prepends that IV. decrypt
 * takes the first 12 bytes back as the IV and opens the rest. Both turn a
 * GeneralSecurityException, including a failed tag check, into an IllegalStateException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Encrypts small secrets (profile pins) with AES-GCM under one app key, made on first use and kept
 * in the app's private preferences. The output is the 12-byte IV followed by the cipher text.
 */
public final class Cryptor {
    public static final Companion Companion = new Companion(null);
    /**
     * Set only by Companion.getInstance, which is synchronized, so concurrent first calls build a
     * single instance.
     */
    private static Cryptor instance;
    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();

    private Cryptor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cryptor", Context.MODE_PRIVATE);
        String stored = prefs.getString("key", null);
        // On first run only, a 256-bit key is generated, encoded with ByteEncoding and saved.
        // Later constructions decode the same stored string, so data sealed earlier stays
        // readable.
        if (stored == null) {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                stored = ByteEncoding.encode(generator.generateKey().getEncoded());
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            prefs.edit().putString("key", stored).apply();
        }
        key = new SecretKeySpec(ByteEncoding.decode(stored), "AES");
    }

    /** iv null: a random one. */
    public byte[] encrypt(byte[] data, byte[] iv) {
        // A caller-given IV must be 12 bytes long, because decrypt always takes exactly the first
        // 12 bytes as the IV.
        if (iv == null) {
            iv = new byte[12];
            random.nextBytes(iv);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(data);
            // For example, 5 data bytes seal to 5 + 16 tag bytes, so out is 12 + 21 = 33 bytes.
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] decrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
            // Opens bytes 12 to the end. Any changed byte, or a different key, fails the tag check
            // and comes out as an IllegalStateException.
            return cipher.doFinal(data, 12, data.length - 12);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Bit 2 of mask: no iv given. */
    public static byte[] encryptDefault(Cryptor cryptor, byte[] data, byte[] iv, int mask, Object marker) {
        // With bit 2 set, the given iv is dropped and encrypt picks a random one. For example,
        // mask 3 drops it while mask 1 keeps it.
        return cryptor.encrypt(data, (mask & 2) != 0 ? null : iv);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public synchronized Cryptor getInstance(Context context) {
            // Keeps the application context, not the caller's, in the cached instance.
            if (instance == null) instance = new Cryptor(context.getApplicationContext());
            return instance;
        }
    }
}
