/*
 * Completion handler that carries the index of the name just played, so play-all moves one step
 * per finished clip.
 */
package app.prayer;

import android.media.MediaPlayer;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

/**
 * Runs when the name at index finishes during play-all. The finished player is released first,
 * so togglePlayAll starts the next name instead of stopping; after the last name the button
 * switches back to play.
 */
public final class PlayAllCompletionListener implements MediaPlayer.OnCompletionListener {
    public final RendaTorFragment fragment;
    public final int index;

    public PlayAllCompletionListener(RendaTorFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        fragment.stopPlayAll();
        // Indices run from 1 to transliterations.length. With 3 names, finishing 1 or 2 starts 2
        // or 3, and finishing 3 resets the button.
        if (index < fragment.transliterations.length) {
            RendaTorFragment.togglePlayAll(fragment, index + 1);
        } else {
            fragment.playAllButton.setImageResource(R.drawable.ic_play_black);
        }
    }
}
