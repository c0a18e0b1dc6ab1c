package unnamed

/** The app's contact editor fragment (see MainActivity and RemoteContactEditorActivity). */
class FrsipContactEditFragmentImpl : FrsipContactEditFragment()
