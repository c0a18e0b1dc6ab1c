package unnamed;

import android.content.Context;

/** Looks an extension up in the account's directory phonebook (the contacts PhonebookSync brings down). */
public class DpContactLookup {
    private final Context context;

    public DpContactLookup(Context context) {
        this.context = context;
    }

    public static boolean contactExists(Context context, String username) {
        return !ContactRepository.instance.searchByUsername(context, username).getResults().isEmpty();
    }

    /** The name of the contact with this extension, "" when there is none. */
    public String lookupName(String extension) {
        return ContactRepository.instance.searchByUsername(context, extension).getDisplayName(context);
    }
}
