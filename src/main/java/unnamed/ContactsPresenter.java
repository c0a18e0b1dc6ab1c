package unnamed;

/** The presenter behind a {@link ContactsView}; the first commit names it only. */
public interface ContactsPresenter {
}
