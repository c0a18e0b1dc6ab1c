package unnamed;

/** This app's call detail screen. */
public class HistoryDetailFragmentImpl extends HistoryDetailFragment {
}
