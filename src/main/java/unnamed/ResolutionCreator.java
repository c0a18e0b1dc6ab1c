/*
 * Rebuilds a ResolutionResult from a parcel in the safe-parcel format. The header gives the
 * position where the object ends, and each field is read by its id until that point.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads a ResolutionResult written by its writeToParcel (fields 1 to 3). */
public final class ResolutionCreator implements Parcelable.Creator<ResolutionResult> {
    @Override
    public ResolutionResult createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        int statusCode = 0;
        Intent resolution = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Fields that are never read keep 0 or null, and ids other than 1 to 3 are skipped, so
            // extra fields do not stop reading.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: versionCode = SafeParcelReader.readInt(parcel, header); break;
                case 2: statusCode = SafeParcelReader.readInt(parcel, header); break;
                case 3: resolution = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR); break;
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws if reading stopped short of, or past, the end the header gave.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResolutionResult(versionCode, statusCode, resolution);
    }

    @Override
    public ResolutionResult[] newArray(int size) {
        return new ResolutionResult[size];
    }
}
