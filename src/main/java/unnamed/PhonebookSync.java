package unnamed;

import android.content.Context;

/** Brings the phone book up to date with the backend's (the server's "Phonebook" event asks for it). */
public final class PhonebookSync {
    private static PhonebookSync instance;

    public static synchronized PhonebookSync getInstance(Context context) {
        if (instance == null) instance = new PhonebookSync();
        return instance;
    }

    /** Downloads the phone book in the background; force and legacy are logged with it. */
    public void sync(Context context, boolean force, boolean legacy) {
        Logger.info("Phonebook sync (force = " + force + ", legacy = " + legacy + ")");
        ContactRepository.instance.sync(context, null);
    }
}
