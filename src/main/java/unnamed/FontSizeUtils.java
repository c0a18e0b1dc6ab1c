package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.TypedValue;

/** The text size the user adds to the app's texts (setting "text_size_offset", in sp; 0 by default). */
public final class FontSizeUtils {
    public static final String TEXT_SIZE_OFFSET = "text_size_offset";

    private FontSizeUtils() {
    }

    /** The offset in pixels. */
    public static float getTextSizeOffset(Context context) {
        int sp = PreferenceManager.getDefaultSharedPreferences(context).getInt(TEXT_SIZE_OFFSET, 0);
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
