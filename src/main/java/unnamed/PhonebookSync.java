package unnamed;

import android.content.Context;

import java.util.List;

/** Brings the phone book up to date with the backend's (the server's "Phonebook" event asks for it). */
public final class PhonebookSync {
    private static PhonebookSync instance;
    /** Set once the main screen has come up; syncs asked for before then are skipped. */
    public static boolean syncEnabled;

    public static synchronized PhonebookSync getInstance(Context context) {
        if (instance == null) instance = new PhonebookSync();
        return instance;
    }

    /** Downloads the phone book in the background; force and legacy are logged with it. */
    public void sync(Context context, boolean force, boolean legacy) {
        Logger.info("Phonebook sync (force = " + force + ", legacy = " + legacy + ", enabled = " + syncEnabled + ")");
        if (!syncEnabled) return;
        ContactRepository.instance.sync(context, null);
    }

    /** The phone book as stored on the device. */
    public List<Contact> getEntries(Context context) {
        return ContactRepository.instance.getAllNow(context);
    }
}
