package unnamed;

/** This app's contact screen. */
public class ContactDetailFragmentImpl extends ContactViewFragment {
}
