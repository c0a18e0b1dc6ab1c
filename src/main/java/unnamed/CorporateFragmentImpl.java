package unnamed;

/** This app's corporate directory screen. */
public class CorporateFragmentImpl extends CorporateFragment {
}
