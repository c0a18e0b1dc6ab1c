package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** The round coloured background behind a contact's initial; the colour follows from the id. */
object AvatarBackgrounds {
    private val colors = intArrayOf(
        0xFFE57373.toInt(), 0xFFF06292.toInt(), 0xFFBA68C8.toInt(), 0xFF7986CB.toInt(), 0xFF4FC3F7.toInt(),
        0xFF4DB6AC.toInt(), 0xFF81C784.toInt(), 0xFFFFB74D.toInt(), 0xFFA1887F.toInt(), 0xFF90A4AE.toInt()
    )

    fun getBackground(context: Context, id: String): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(AvatarBackgrounds.colors[Math.floorMod(id.hashCode(), AvatarBackgrounds.colors.size)])
    }
}
