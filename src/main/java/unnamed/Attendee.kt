/*
 * Parcels an attendee field by field. CREATOR reads the fields in the same order, so both must
 * change together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

enum class AttendeeRole { ORGANIZER, ATTENDEE }

/** One attendee of a virtual meeting; accessCode is given by the server once the meeting exists. */
data class Attendee(
    val name: String?,
    val phone: String? = null,
    val email: String? = null,
    val autoDialOut: Boolean = true,
    val role: AttendeeRole = AttendeeRole.ATTENDEE,
    val accessCode: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(phone)
        dest.writeString(email)
        // Written as 1 or 0; any nonzero value reads back as true.
        dest.writeInt(if (autoDialOut) 1 else 0)
        // Written by enum name. valueOf fails on a null or unknown name, so the parcel must hold a
        // role written here.
        dest.writeString(role.name)
        dest.writeString(accessCode)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Attendee> {
            override fun createFromParcel(source: Parcel) = Attendee(
                source.readString(), source.readString(), source.readString(), source.readInt() != 0,
                AttendeeRole.valueOf(source.readString()!!), source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Attendee>(size)
        }
    }
}
