package unnamed

/** The attendee search list: shows the contacts its [ContactSearchPresenter] hands it. */
interface ContactSearchView : MvpView<ContactSearchPresenter> {
    fun showContacts(contacts: MutableList<ContactInfo>)
}
