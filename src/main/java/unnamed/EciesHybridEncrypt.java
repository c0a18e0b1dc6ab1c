/*
 * Holds what an ECIES hybrid encryption needs: the recipient key wrapped in ho0, info bytes, a
 * label, fq0.d parameters and a wn0. The constructor passes the public key to fq0.b before
 * wrapping it, and any GeneralSecurityException propagates to the caller.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.interfaces.ECPublicKey;

public final class EciesHybridEncrypt implements ag1 {
  public final static byte[] EMPTY_BYTES = new byte[0];
  public final ho0 recipientKey;
  public final byte[] info;
  public final String label;
  public final fq0.d parameters;
  public final wn0 cipher;

  public EciesHybridEncrypt(
      final ECPublicKey recipientPublicKey,
      final byte[] info,
      final String label,
      final fq0.d parameters,
      final wn0 cipher) throws GeneralSecurityException {
    fq0.b(recipientPublicKey);
    recipientKey = new ho0(recipientPublicKey);
    this.info = info;
    this.label = label;
    this.parameters = parameters;
    this.cipher = cipher;
  }
}
