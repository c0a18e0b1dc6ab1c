package unnamed

import android.net.Uri
import android.widget.ImageView

/** Puts a drawable resource or a picture URI (none: cleared) into an image view. */
object ImageViewBinder {
    @JvmStatic
    fun bindResource(view: ImageView, resId: Int) = view.setImageResource(resId)

    @JvmStatic
    fun bindUri(view: ImageView, uri: Uri?) = view.setImageURI(uri)
}
