package unnamed

/** Hears the outcome of an ImageChooserManager, on a background thread. */
interface ImageChooserListener {
    fun onImageChosen(image: ChosenImage)

    fun onError(reason: String)
}
