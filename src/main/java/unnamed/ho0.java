package unnamed;

import java.security.interfaces.ECPublicKey;

/** The recipient's side of a hybrid encryption: the recipient's public key. */
public final class ho0 {
    public final ECPublicKey recipientPublicKey;

    public ho0(ECPublicKey recipientPublicKey) {
        this.recipientPublicKey = recipientPublicKey;
    }
}
