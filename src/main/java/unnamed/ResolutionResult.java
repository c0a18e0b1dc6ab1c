/*
 * Parcelable Play services result holding a status code and an optional resolution Intent.
 * getStatus maps code 0 to success and any other code to canceled. writeToParcel writes the
 * version, the status and the intent under field ids 1, 2 and 3. The two shorter constructors use
 * version 2, and the no-argument one also uses status 0 with no intent.
 */
package unnamed;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class ResolutionResult extends AbstractSafeParcelable
    implements Result
{
  public static final Parcelable.Creator<ResolutionResult> CREATOR = new ResolutionCreator();
  public final int versionCode;
  public int statusCode;
  public Intent resolution;
  
  public ResolutionResult()
  {
    this(0, null);
  }
  
  public ResolutionResult(final int statusCode, final Intent resolution)
  {
    this(2, statusCode, resolution);
  }
  
  @Override
  public Status getStatus()
  {
    int i = statusCode;
    if (i == 0) {
      return Status.RESULT_SUCCESS;
    }
    return Status.RESULT_CANCELED;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    int i = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, versionCode);
    SafeParcelWriter.writeInt(parcel, 2, statusCode);
    SafeParcelWriter.writeParcelable(parcel, 3, resolution, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, i);
  }

  public ResolutionResult(final int versionCode, final int statusCode, final Intent resolution)
  {
    this.versionCode = versionCode;
    this.statusCode = statusCode;
    this.resolution = resolution;
  }
}
