package unnamed;

/** This app's settings tab. */
public class MainFragmentImpl extends MainFragment {
}
