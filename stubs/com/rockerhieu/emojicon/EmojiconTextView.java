// Stand-in for the emojicon library's EmojiconTextView (the library is served by no registry):
// a TextView that draws the emoji in its text at the emoji size it is given.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiconTextView extends AppCompatTextView {
    private int emojiconSize;

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Size in pixels the emoji of the text are drawn at; 0 keeps the text size. */
    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (emojiconSize <= 0 || text == null) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < builder.length(); ) {
            int codePoint = Character.codePointAt(builder, i);
            int end = i + Character.charCount(codePoint);
            if (Emoji.isEmoji(codePoint)) {
                builder.setSpan(new AbsoluteSizeSpan(emojiconSize), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = end;
        }
        super.setText(builder, BufferType.SPANNABLE);
    }

    static final class Emoji {
        static boolean isEmoji(int codePoint) {
            return codePoint >= 0x1F000 && codePoint <= 0x1FAFF || codePoint >= 0x2600 && codePoint <= 0x27BF;
        }
    }
}
