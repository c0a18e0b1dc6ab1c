package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Tells the contact list about favorite changes made elsewhere (ContactViewActivity). */
object MessageBus {
    private val favorite = MutableLiveData<Boolean>()
    private val snackbar = MutableLiveData<Event<String>>()
    private var lastAction: Boolean? = null

    /** True while a favorite change runs, false once it ended. */
    fun favoriteResults(): LiveData<Boolean> = favorite

    /** True when the running change adds a favorite, false when it removes one, null when unknown. */
    fun lastFavoriteAction(): Boolean? = lastAction

    fun snackbarMessages(): LiveData<Event<String>> = snackbar

    fun favoriteStarted(adding: Boolean) {
        lastAction = adding
        favorite.postValue(true)
    }

    fun favoriteFinished(message: String) {
        favorite.postValue(false)
        snackbar.postValue(Event(message))
    }

    fun resetFavoriteProgress() {
        lastAction = null
    }
}
