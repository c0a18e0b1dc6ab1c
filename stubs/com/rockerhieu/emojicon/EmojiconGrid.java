// Stand-in for the emojicon library's emoji grid (the library is served by no registry): the
// listener the picker tells which emoji was tapped.
package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

public final class EmojiconGrid {
    private EmojiconGrid() {
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconInserted(Emojicon emojicon);
    }
}
