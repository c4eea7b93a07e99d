/*
 * When dua playback ends, puts the owning fragment's play icon back to the play image and releases
 * its player through stopDuaPlayer.
 */
package app.prayer;

import android.media.MediaPlayer;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

public final class DuaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final RabbanaDuaFragment owner;

    public DuaCompletionListener(RabbanaDuaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        owner.playIcon.setImageResource(R.drawable.ic_play_blue);
        owner.stopDuaPlayer();
    }
}
