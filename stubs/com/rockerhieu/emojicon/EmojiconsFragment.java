// Stand-in for the emojicon library's EmojiconsFragment (the library is served by no registry):
// a row of emoji and a delete key that tell the host activity what was tapped, and the text
// helpers the emoji picker uses to type into a field.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconsFragment extends Fragment {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    private static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE22",
            "\uD83D\uDC4D", "\uD83D\uDE4F", "\uD83C\uDF89", "\u2764"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(inflater.getContext());
        for (String emoji : EMOJI) {
            row.addView(key(row, emoji, v -> {
                if (getActivity() instanceof EmojiconGrid.OnEmojiconClickedListener) {
                    ((EmojiconGrid.OnEmojiconClickedListener) getActivity()).onEmojiconInserted(new Emojicon(emoji));
                }
            }));
        }
        row.addView(key(row, "\u232B", v -> {
            if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
                ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
            }
        }));
        HorizontalScrollView scroll = new HorizontalScrollView(inflater.getContext());
        scroll.addView(row);
        return scroll;
    }

    private static TextView key(ViewGroup parent, String text, View.OnClickListener listener) {
        TextView key = new TextView(parent.getContext());
        key.setText(text);
        key.setTextSize(28);
        key.setPadding(16, 16, 16, 16);
        key.setOnClickListener(listener);
        return key;
    }

    /** Puts the emoji in place of the field's selection (at the cursor). */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) return;
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes as the keyboard's delete key does. */
    public static void backspace(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
