package unnamed;

/** This app's dialer tab. */
public class DialerFragmentImpl extends DialerFragment {
}
