/*
 * Carries a contact through a Parcel as three strings. writeToParcel and CREATOR must keep the
 * same name, phone, email order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/** A contact as the attendee search shows and returns it: name, phone and email. */
open class ContactInfo(val name: String = "", val phone: String = "", val email: String = "") : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(phone)
        dest.writeString(email)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "ContactInfo(name=$name, phone=$phone, email=$email)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContactInfo> {
            override fun createFromParcel(source: Parcel) =
                ContactInfo(source.readString() ?: "", source.readString() ?: "", source.readString() ?: "")

            override fun newArray(size: Int) = arrayOfNulls<ContactInfo>(size)
        }
    }
}
