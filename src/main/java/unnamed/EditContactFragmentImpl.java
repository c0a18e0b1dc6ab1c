package unnamed;

/** This app's contact editor screen. */
public class EditContactFragmentImpl extends ContactEditFragment {
}
