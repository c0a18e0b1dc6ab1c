package unnamed;

/** This app's contact detail screen. */
public class FrsipContactDetailFragmentImpl extends FrsipContactFragment {
}
