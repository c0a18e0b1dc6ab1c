/*
 * Immutable holder of the four values TokenInfoCreator reads from a parcel, in constructor order:
 * the text, the binder, then two flags.
 */
package unnamed;

import android.os.IBinder;

/** The values TokenInfoCreator reads from a parcel (fields 1 to 4). */
public final class TokenInfo {
    public final String text;
    public final IBinder binder;
    public final boolean firstFlag;
    public final boolean secondFlag;

    public TokenInfo(String text, IBinder binder, boolean firstFlag, boolean secondFlag) {
        this.text = text;
        this.binder = binder;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }
}
