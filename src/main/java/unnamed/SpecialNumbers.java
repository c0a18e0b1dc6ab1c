package unnamed;

import android.preference.PreferenceManager;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

/** Numbers the server gives a special meaning, kept in the default preferences. */
public final class SpecialNumbers {
    public static final SpecialNumbers INSTANCE = new SpecialNumbers();
    public static final String RESERVED_NUMBER = "com.welsanor.key.reserved.number";

    private SpecialNumbers() {
    }

    /** The account's reserved number, dialled as typed; empty when the server set none. */
    public String getReservedNumber() {
        return PreferenceManager.getDefaultSharedPreferences(FrsipApplication.getInstance()).getString(RESERVED_NUMBER, "");
    }
}
