package unnamed

import android.graphics.BitmapFactory
import android.widget.ImageView

/** Shows image files: the file decoded at about the size asked for (pixels); no path clears the view. */
class ImageLoader {
    fun loadImage(path: String?, view: ImageView, size: Int) {
        if (path == null) {
            view.setImageDrawable(null)
            return
        }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) sample *= 2
        view.setImageBitmap(BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }))
    }
}
