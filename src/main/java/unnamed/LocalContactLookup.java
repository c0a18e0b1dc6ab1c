/*
 * Finds a contact name by phone number, falling back to an exact SIP address; missing access, no
 * match or a failed query gives "".
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/** Finds the phone book name of a number, or of its SIP address (username@domain). */
public class LocalContactLookup {
    private final Context context;
    private final String username;
    private final String domain;
    private final ContentResolver resolver;

    public LocalContactLookup(Context context, String username, String domain, ContentResolver resolver) {
        this.context = context;
        this.username = username;
        this.domain = domain;
        this.resolver = resolver;
    }

    /** The contact's display name, "" when none has the number or address. */
    public String lookupName() {
        // Without a username or contacts access, no query is made.
        if (username == null || username.isEmpty() || !PermissionUtils.hasLocalContactsAccess(context)) return "";
        // The username is URL-encoded into the path of PhoneLookup's filter URI, which matches it
        // as a phone number.
        Uri byNumber = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(username));
        String name = firstName(resolver.query(byNumber, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null));
        // Runs only when the number gave no name and a domain is known; username@domain must equal
        // the stored SIP address exactly.
        if (!name.isEmpty() || domain == null) return name;
        return firstName(resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data.DISPLAY_NAME},
                ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS + "=?",
                new String[]{ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE, username + "@" + domain}, null));
    }

    private static String firstName(Cursor cursor) {
        // A null cursor or a null display name gives "", and the cursor is closed even if reading
        // throws.
        if (cursor == null) return "";
        try {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }
}
