package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.linphone.core.Address;

/** Finds the address book entry of a SIP address's number. */
public final class ContactLookup {
    private ContactLookup() {
    }

    /** The display name of the phone contact with the address's number, or null. */
    public static String findContact(Context context, Address address, ContentResolver resolver) {
        if (!PermissionUtils.isContactsPermissionGranted(context) || address.getUsername() == null) return null;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address.getUsername()));
        try (Cursor cursor = resolver.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The address to dial for a user of another domain: user@domain. */
    public static String getLookupAddress(Address address) {
        return address.getUsername() + "@" + address.getDomain();
    }
}
