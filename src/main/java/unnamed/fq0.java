package unnamed;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

/** Elliptic-curve helpers. */
public final class fq0 {
    /** How a curve point is encoded. */
    public enum d {
    }

    /** Throws unless the key's point lies on its curve (a prime-field curve y^2 = x^3 + ax + b). */
    public static void b(ECPublicKey key) throws GeneralSecurityException {
        EllipticCurve curve = key.getParams().getCurve();
        ECPoint point = key.getW();
        if (!(curve.getField() instanceof ECFieldFp) || point.equals(ECPoint.POINT_INFINITY)) {
            throw new GeneralSecurityException("invalid public key");
        }
        BigInteger p = ((ECFieldFp) curve.getField()).getP();
        BigInteger x = point.getAffineX();
        BigInteger y = point.getAffineY();
        BigInteger rhs = x.pow(3).add(curve.getA().multiply(x)).add(curve.getB()).mod(p);
        if (x.signum() < 0 || x.compareTo(p) >= 0 || y.signum() < 0 || y.compareTo(p) >= 0
                || !y.multiply(y).mod(p).equals(rhs)) {
            throw new GeneralSecurityException("public key point is not on the curve");
        }
    }
}
