package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds view models from injected creators. An exact class key wins. Otherwise the first key
 * assignable to the requested class is used, so with several matches the map's iteration order
 * decides.
 */
class MapViewModelFactory(
        private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards ViewModelCreator<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // First check the map for an exact match.
        // If not found, take the first entry whose key is a subtype of modelClass.
        val creator = creators[modelClass] ?: creators.entries.find {
            modelClass.isAssignableFrom(it.key)
        }?.value ?: throw IllegalArgumentException("Unknown model class: $modelClass")

        try {
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T
        } catch (e: Exception) {
            // Creator failures are rethrown unchecked.
            throw RuntimeException(e)
        }
    }

}
