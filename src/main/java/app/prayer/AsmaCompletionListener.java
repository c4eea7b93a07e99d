/*
 * Completion handler tied to one RendaTorFragment for the playback of a single name.
 */
package app.prayer;

import android.media.MediaPlayer;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

/**
 * Runs when a name's audio finishes. It switches the row icon back to play, then releases the
 * player through the fragment.
 */
public final class AsmaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final RendaTorFragment fragment;

    public AsmaCompletionListener(RendaTorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // singlePlayIcon must still be set when playback ends, because the icon is reset before
        // the player is released.
        fragment.singlePlayIcon.setImageResource(R.drawable.ic_play_black);
        fragment.stopSinglePlayer();
    }
}
