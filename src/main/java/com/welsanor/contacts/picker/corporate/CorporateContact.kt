/*
 * Wraps a directory Contact and passes each of its fields through unchanged. It becomes Parcelable
 * by writing the whole Contact as one JSON string. createFromParcel reads that string back with
 * the same Gson, so the fields Gson can map survive the trip between screens.
 */
package com.welsanor.contacts.picker.corporate

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.welsanor.frsiplibrary.applications.FrsipApplication
import unnamed.Contact

/** An entry of the corporate directory, as the picker lists it and the detail screen shows it. */
class CorporateContact(val contact: Contact) : Parcelable {
    fun id(): String = contact.id
    fun imUser(): String = contact.imUser
    fun displayName(context: Context): String = contact.getDisplayName(context)
    fun firstNamePronunciation(): String = contact.firstNamePronunciation
    fun lastNamePronunciation(): String = contact.lastNamePronunciation
    fun otherName(): String = contact.otherName
    fun nameTitle(): String = contact.nameTitle
    fun phoneNumber(): String = contact.phoneNumber
    fun mobileNumber(): String = contact.mobileNumber
    fun otherNumber(): String = contact.otherNumber
    fun smsNumber(): String = contact.smsNumber
    fun fax(): String = contact.fax
    fun email(): String = contact.email
    fun location(): String = contact.location
    fun company(): String = contact.company
    fun department(): String = contact.department
    fun jobTitle(): String = contact.jobTitle

    /**
     * With no context argument, this uses the application instance.
     */
    fun getDisplayName(): String = contact.getDisplayName(FrsipApplication.getInstance())
    fun getFirstName(): String = contact.firstName
    fun getLastName(): String = contact.lastName

    /**
     * The parcel holds exactly one string, which CREATOR reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(gson.toJson(contact))

    /**
     * 0 because the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        /**
         * One Gson instance is shared by writing and reading.
         */
        private val gson = Gson()

        @JvmField
        val CREATOR = object : Parcelable.Creator<CorporateContact> {
            override fun createFromParcel(source: Parcel) = CorporateContact(gson.fromJson(source.readString(), Contact::class.java))
            override fun newArray(size: Int) = arrayOfNulls<CorporateContact>(size)
        }
    }
}
