package unnamed

import android.content.Context

/** Sets up the attendee search fragment with the presenter that feeds it. */
object FragmentSetupHelper {
    fun load(context: Context) = ContactSearchPresenter(context.applicationContext)

    /** Connects the view and its presenter both ways. */
    fun applyTo(view: ContactSearchView, presenter: ContactSearchPresenter) {
        presenter.view = view
        view.setPresenter(presenter)
    }
}
