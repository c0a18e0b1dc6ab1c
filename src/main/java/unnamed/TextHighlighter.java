package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.welsanor.messaging.R;

/** Marks the search keyword in a text shown as a search result. */
public final class TextHighlighter {
    private TextHighlighter() {
    }

    /** The text with each match of keyword (ignoring case) from index start on in the theme colour. */
    public static CharSequence highlight(Context context, String keyword, String text, int start) {
        SpannableString result = new SpannableString(text);
        if (keyword == null || keyword.isEmpty()) return result;
        String lower = text.toLowerCase();
        String key = keyword.toLowerCase();
        int color = ColorResolver.getColor(context, R.color.colorPrimary);
        for (int i = lower.indexOf(key, Math.max(start, 0)); i >= 0; i = lower.indexOf(key, i + key.length())) {
            result.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
