package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.Locale;

import org.linphone.core.Address;

public final class AddressUtils {
    private AddressUtils() {
    }

    /** The phone book contact whose number is the address's user part, or null (also without access). */
    public static Uri lookupContactUri(Context context, Address address, ContentResolver resolver) {
        if (address == null || TextUtils.isEmpty(address.getUsername()) || !PermissionUtils.hasLocalContactsAccess(context)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address.getUsername()));
        try (Cursor cursor = resolver.query(uri, new String[]{ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.LOOKUP_KEY}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            return ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1));
        }
    }

    /** The address's user part as a phone number is written in the device's country. */
    public static String getNumberForDisplay(Address address) {
        String number = address.getUsername();
        String formatted = number == null ? null : PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
        return formatted != null ? formatted : number;
    }
}
