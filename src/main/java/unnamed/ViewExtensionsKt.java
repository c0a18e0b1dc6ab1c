package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

public final class ViewExtensionsKt {

    /**
     * Returns this number without the `sms_` prefix and with the country code.
     */
    public static final String toNumberWithCountryCode(String number) {
        // Example: "sms_12345" is stripped to "12345" before the country code is added.
        Intrinsics.checkNotNullParameter(number, "<this>");
        String numberWithCountryCode = DeviceUtils.getNumberWithCountryCode(stripSmsPrefix(number));
        Intrinsics.checkNotNullExpressionValue(numberWithCountryCode, "getNumberWithCountryCode(this)");
        return numberWithCountryCode;
    }

    /**
     * Applies [applyTextScale], then sets the emoji size to the text size plus 15
     * with [EmojiconTextView.setEmojiconSize].
     */
    public static final void applyEmojiSize(EmojiconTextView view, Context context) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        // The text is scaled first, so the emoji size includes the font offset.
        applyTextScale(view, context);
        // Text size is in pixels and the result is truncated, e.g. 40.5 px gives an emoji size of
        // 55.
        int textSize = (int) (view.getTextSize() + 15);
        view.setEmojiconSize(textSize);
    }

    /** Hides the view by assigning [View.GONE] to its [View.getVisibility]. */
    public static final void hide(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Hidden and taking no layout space.
        view.setVisibility(View.GONE);
    }

    /** Returns this string with `sms_` prefix stripped. */
    public static final String stripSmsPrefix(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        return StringUtils.removePrefix(text, "sms_");
    }

    /** Shows the view by assigning [View.VISIBLE] to its [View.getVisibility]. */
    public static final void show(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the text size offset of [context] to the current
     * [text size][TextView.getTextSize], in pixels.
     */
    public static final void applyTextScale(TextView view, Context context) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        // Pixels, which matches the pixel value from getTextSize.
        // Each call adds the offset again, e.g. 30 px with offset 4 gives 34 px, then 38 px on a
        // second call.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() + FontSizeUtils.getTextSizeOffset(context));
    }
}
