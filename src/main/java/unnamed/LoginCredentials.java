package unnamed;

import java.nio.charset.StandardCharsets;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A stored login profile: server, extension and pin (kept encrypted in the database). id -1 is a
 * profile not saved yet. Setting a new pin drops its old encrypted form; any change marks the
 * profile dirty until it is written.
 */
public final class LoginCredentials {
    private final String server;
    private final String extension;
    private String pin;
    private int id;
    private final boolean fromQrCode;
    private byte[] encryptedPin;
    private boolean dirty;

    public LoginCredentials(String server, String extension, String pin, int id, boolean fromQrCode, byte[] encryptedPin) {
        this.server = server;
        this.extension = extension;
        this.pin = pin;
        this.id = id;
        this.fromQrCode = fromQrCode;
        this.encryptedPin = encryptedPin;
    }

    /** Bit 16 of mask: not from a QR code; bit 32: no encrypted pin. */
    public LoginCredentials(String server, String extension, String pin, int id, boolean fromQrCode, byte[] encryptedPin,
                            int mask, DefaultConstructorMarker marker) {
        this(server, extension, pin, id, (mask & 16) == 0 && fromQrCode, (mask & 32) != 0 ? null : encryptedPin);
    }

    public String getServer() { return server; }

    public String getExtension() { return extension; }

    public String getPin() { return pin; }

    /** The account's user name: its extension. */
    public String getUsername() { return extension; }

    /** The account's domain: the server's host, without scheme, port or path ("http://127.0.0.1:8080" gives "127.0.0.1"). */
    public String getDomain() {
        String host = server.substring(server.indexOf("://") < 0 ? 0 : server.indexOf("://") + 3);
        return host.split("[:/]", 2)[0];
    }

    public void setPin(String pin) {
        this.pin = pin;
        this.encryptedPin = null;
        dirty = true;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public boolean isFromQrCode() { return fromQrCode; }

    public byte[] getEncryptedPin() { return encryptedPin; }

    public void setEncryptedPin(byte[] encryptedPin) {
        this.encryptedPin = encryptedPin;
        dirty = true;
    }

    public boolean isDirty() { return dirty; }

    public void setDirty(boolean dirty) { this.dirty = dirty; }

    /** A pin is set and has no encrypted form yet. */
    public boolean needsEncryption() {
        return encryptedPin == null && pin != null && !pin.trim().isEmpty();
    }

    public void encryptPin(Cryptor cryptor) {
        setEncryptedPin(cryptor.encrypt(pin.getBytes(StandardCharsets.UTF_8), null));
    }

    /** The plain pin: the one set, else the decrypted stored one, else "". */
    public String decryptPin(Cryptor cryptor) {
        if (pin != null && !pin.isEmpty()) return pin;
        return encryptedPin == null ? "" : new String(cryptor.decrypt(encryptedPin), StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "LoginCredentials(id=" + id + ", server=" + server + ", extension=" + extension + ", fromQrCode=" + fromQrCode + ")";
    }

    /** The same account: the same server (any case) and extension. */
    public boolean isSameProfile(LoginCredentials other) {
        return other != null && server != null && server.equalsIgnoreCase(other.server) && extension != null && extension.equals(other.extension);
    }
}
