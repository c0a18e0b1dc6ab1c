package org.linphone;

import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.fragment.app.Fragment;

import unnamed.ContactClickListener;

/**
 * The contacts tab while SIP (directory) contacts replace the phone book. The one shown is
 * current; its editor's state (isSaving, isNewContact) is read by the main screen before leaving.
 */
public abstract class ContactsTabFragment extends Fragment {
    public static ContactsTabFragment current;
    public static boolean isSaving;
    public static boolean isNewContact;

    /** Told of a tapped contact while the main screen is in front. */
    public ContactClickListener listener;
    /** The detail request not answered yet; the main screen cancels it when it leaves the tab. */
    public CancellationSignal pendingTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    public void onDestroy() {
        if (current == this) current = null;
        super.onDestroy();
    }
}
