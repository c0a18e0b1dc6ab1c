/*
 * Plays one audio file at a time through a single MediaPlayer and tells a callback, with true or
 * false, which list position started or stopped playing. play first stops any playback in
 * progress, and calling it again for the position that is playing only stops it. Otherwise play
 * builds a fresh player, prepares it synchronously and starts it. The completion and error
 * listeners release that player, report its position as stopped and set currentPosition back to
 * -1.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

public final class ActionState {
    /**
     * -1 means no position is recorded; otherwise it is the position whose player was last started
     * by play.
     */
    public int currentPosition = -1;
    public MediaPlayer mediaPlayer;

    /**
     * Reached through the completion listener; position is the value captured when that player was
     * created, not the current field.
     */
    public static final void onPlaybackCompleted(ActionState actionState, Function2 showAudioWave, int position, MediaPlayer player) {
        Intrinsics.checkNotNullParameter(actionState, "this$0");
        Intrinsics.checkNotNullParameter(showAudioWave, "$showAudioWave");
        actionState.release();
        showAudioWave.invoke(Integer.valueOf(position), Boolean.FALSE);
        actionState.currentPosition = -1;
    }

    public static final boolean onPlaybackError(ActionState actionState, Function2 showAudioWave, int position, MediaPlayer player, int what, int extra) {
        Intrinsics.checkNotNullParameter(actionState, "this$0");
        Intrinsics.checkNotNullParameter(showAudioWave, "$showAudioWave");
        actionState.release();
        showAudioWave.invoke(Integer.valueOf(position), Boolean.FALSE);
        actionState.currentPosition = -1;
        // Returning false reports the error as not handled by this listener.
        return false;
    }

    public final void play(int position, File file, Function2<? super Integer, ? super Boolean, Unit> showAudioWave) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(showAudioWave, "showAudioWave");
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {
            if (mediaPlayer2.isPlaying()) {
                int i2 = this.currentPosition;
                // Playback is stopped only when a player exists, is playing and a position is
                // recorded; the old position is reported with false.
                if (i2 != -1) {
                    mediaPlayer2.stop();
                    release();
                    showAudioWave.invoke(Integer.valueOf(this.currentPosition), Boolean.FALSE);
                    // Toggle case: with position 3 playing, play(3, ...) stops it and returns,
                    // while play(5, ...) stops 3 and goes on to start 5.
                    if (i2 == position) {
                        this.currentPosition = -1;
                        return;
                    }
                    this.currentPosition = -1;
                }
            }
        }
        // Also frees a player that exists but is not playing, so at most one MediaPlayer is held.
        release();
        MediaPlayer mediaPlayer4 = new MediaPlayer();
        // The listeners capture position, so they report the position that started this player even after
        // others start.
        mediaPlayer4.setOnCompletionListener(player -> onPlaybackCompleted(this, showAudioWave, position, player));
        mediaPlayer4.setOnErrorListener((player, what, extra) -> onPlaybackError(this, showAudioWave, position, player, what, extra));
        this.mediaPlayer = mediaPlayer4;
        try {
            mediaPlayer4.setDataSource(file.getAbsolutePath());
            mediaPlayer4.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks until the file is ready; on IOException the player is released, the
            // callback is not invoked and currentPosition is left unchanged.
            mediaPlayer4.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            release();
            return;
        }
        MediaPlayer mediaPlayer5 = this.mediaPlayer;
        if (mediaPlayer5 != null) {
            mediaPlayer5.start();
        }
        // true is reported only after start, and the position is recorded only on this success
        // path.
        showAudioWave.invoke(Integer.valueOf(position), Boolean.TRUE);
        this.currentPosition = position;
    }

    public final void release() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.reset();
            player.release();
        }
        // Clearing the field lets repeated release calls, and the null checks in play, skip a
        // player that has already been freed.
        this.mediaPlayer = null;
    }
}
