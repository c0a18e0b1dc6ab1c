/*
 * Builds the messaging screens' view models for ViewModelProvider: create fetches the shared
 * message repository, picks a constructor by the requested class and passes the optional screen
 * arguments to the models that take them. provideFactory and the three holder objects below all
 * return this same factory, differing only in whether arguments are given.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the messaging screens' view models over the signed-in account's message repository. */
class ViewModelFactoryProvider(private val application: Application, private val arguments: Bundle?) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, but each branch builds exactly the class it matched, so the result
     * really is a T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val repository = MessageRepository.getInstance(application)
        // Matching is by exact class, so a subclass of a listed model falls to else and throws.
        return when (modelClass) {
            ConversationListViewModel::class.java -> ConversationListViewModel(repository, application)
            CreateConversationViewModel::class.java -> CreateConversationViewModel(repository, application, arguments)
            GroupInfoViewModel::class.java -> GroupInfoViewModel(repository, application, arguments)
            OneToOneInfoViewModel::class.java -> OneToOneInfoViewModel(repository, application, arguments)
            SearchViewModel::class.java -> SearchViewModel(repository, application)
            else -> throw IllegalArgumentException("Unknown view model $modelClass")
        } as T
    }

    companion object {
        /**
         * JvmOverloads also gives Java callers a one-argument form that passes null arguments.
         */
        @JvmStatic
        @JvmOverloads
        fun provideFactory(application: Application, arguments: Bundle? = null) = ViewModelFactoryProvider(application, arguments)
    }
}

/** The factory under the names the conversation list, the new-chat screen and search use. */
object ViewModelFactories {
    fun provideFactory(application: Application) = ViewModelFactoryProvider(application, null)
}

object ConversationViewModelFactory {
    fun create(application: Application, arguments: Bundle?) = ViewModelFactoryProvider(application, arguments)
}

object InjectorUtils {
    fun provideViewModelFactory(application: Application) = ViewModelFactoryProvider(application, null)
}
