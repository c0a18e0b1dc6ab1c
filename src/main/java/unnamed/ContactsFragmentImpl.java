package unnamed;

import org.linphone.ContactsTabFragment;

/** This app's SIP contacts tab. */
public class ContactsFragmentImpl extends ContactsTabFragment {
}
