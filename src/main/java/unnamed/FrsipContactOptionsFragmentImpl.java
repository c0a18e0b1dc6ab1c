package unnamed;

/** This app's contact options screen. */
public class FrsipContactOptionsFragmentImpl extends ContactOptionsFragment {
}
