package unnamed

/** Makes a new view model of one class for MapViewModelFactory (a Dagger provider in the map). */
fun interface ViewModelCreator<T> {
    fun get(): T
}
