/*
 * Handles a tap on an Asma row's play icon by toggling playback of that row's raw audio clip. All
 * playback state lives on the RendaTorFragment, reached through the adapter's listener: the single
 * player, the paused offset, the current index, the selected holder and the icon. A tap on a
 * different row first resets the old row's icon and releases the old player. Any running play-all
 * playback is then stopped. Finally the tap either pauses and saves the offset, resumes from the
 * saved offset, or creates and starts a new player.
 */
package app.rendator.ui;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.prayer.AsmaAdapterListener;
import app.prayer.AsmaCompletionListener;
import app.prayer.RendaTorFragment;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

public final class AsmaPlayClickListener implements View.OnClickListener {

  public final AsmaListAdapter listAdapter;
  public final AsmaListAdapter.AsmaViewHolder holder;

  public AsmaPlayClickListener(AsmaListAdapter listAdapter, AsmaListAdapter.AsmaViewHolder holder) {
    this.listAdapter = listAdapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    int adapterPosition = holder.getAdapterPosition();
    // The listener given to AsmaListAdapter must be an AsmaAdapterListener, or this cast throws
    // ClassCastException.
    RendaTorFragment fragment = ((AsmaAdapterListener) listAdapter.listener).fragment;
    fragment.singlePlayIcon = holder.itemView.findViewById(R.id.ivPlay);
    // another row was tapped: reset the previous row's icon and drop its player
    if (adapterPosition != fragment.currentIndex) {
      fragment.currentIndex = adapterPosition;
      RecyclerView.ViewHolder previousHolder = fragment.selectedHolder;
      if (previousHolder != null) {
        ((ImageView) previousHolder.itemView.findViewById(R.id.ivPlay))
            .setImageResource(R.drawable.ic_play_black);
      }
      fragment.selectedHolder = holder;
      // Cleared so the new row starts its own clip from the beginning and not at the old row's
      // offset.
      fragment.pausedPosition = 0;
      MediaPlayer previousPlayer = fragment.singlePlayer;
      if (previousPlayer != null) {
        previousPlayer.stop();
        // Releasing frees the old player, and setting it to null sends the code below down the
        // create path for the new row.
        fragment.singlePlayer.release();
        fragment.singlePlayer = null;
      }
    }
    // Play-all is stopped before single playback is toggled, so the two players do not sound at
    // once.
    if (fragment.playAllPlayer != null) {
      fragment.playAllButton.setImageResource(R.drawable.ic_play_black);
      fragment.stopPlayAll();
    }
    MediaPlayer player = fragment.singlePlayer;
    if (player != null && player.isPlaying()) {
      fragment.singlePlayer.pause();
      // The offset is saved so the next tap on this row resumes here instead of recreating the
      // player.
      fragment.pausedPosition = fragment.singlePlayer.getCurrentPosition();
      fragment.singlePlayIcon.setImageResource(R.drawable.ic_play_black);
    } else {
      int pausedPosition = fragment.pausedPosition;
      // A positive offset means this row's player is paused and still held; an offset of 0 leads
      // to a fresh player.
      if (pausedPosition > 0) {
        fragment.singlePlayer.seekTo(pausedPosition);
      } else {
        Resources resources = fragment.getResources();
        // raw resources are numbered from 1
        int identifier = resources.getIdentifier("asma_ul_husna_" + (adapterPosition + 1), "raw",
            fragment.getActivity().getPackageName());
        fragment.singlePlayer = MediaPlayer.create(fragment.getActivity(), identifier);
        fragment.singlePlayer.setOnCompletionListener(new AsmaCompletionListener(fragment));
      }
      fragment.singlePlayer.start();
      // Reset once playback starts, so only a later pause stores a new offset.
      fragment.pausedPosition = 0;
      fragment.singlePlayIcon.setImageResource(R.drawable.ic_pause_black);
    }
  }
}
