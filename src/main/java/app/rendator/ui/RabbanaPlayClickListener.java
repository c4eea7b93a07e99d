/*
 * Toggles playback of a Rabbana row's raw audio clip when its play icon is tapped. All state lives
 * on the RabbanaDuaFragment, reached by casting the adapter's listener to DuaAdapterListener: the
 * player, the paused offset, the current index, the selected holder and the icon. A tap on a
 * different row resets the old row's icon to the blue play image and releases the old player. Then
 * the tap either pauses and saves the offset, resumes from the saved offset, or creates and starts
 * a new player.
 */
package app.rendator.ui;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

import app.prayer.DuaAdapterListener;
import app.prayer.DuaCompletionListener;
import app.prayer.RabbanaDuaFragment;

public final class RabbanaPlayClickListener implements View.OnClickListener {
  public final RabbanaAdapter adapter;
  public final RabbanaAdapter.RabbanaViewHolder holder;

  public RabbanaPlayClickListener(RabbanaAdapter adapter, RabbanaAdapter.RabbanaViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    int adapterPosition = holder.getAdapterPosition();
    // The adapter's listener must be a DuaAdapterListener, or this cast throws ClassCastException.
    DuaAdapterListener duaListener = (DuaAdapterListener) adapter.listener;
    Log.d("listerner_iterator", String.valueOf(adapterPosition));
    RabbanaDuaFragment fragment = duaListener.fragment;
    fragment.playIcon = holder.itemView.findViewById(R.id.ivPlay);
    // another row was tapped: reset the previous row's icon and drop its player
    if (adapterPosition != fragment.currentIndex) {
      fragment.currentIndex = adapterPosition;
      RecyclerView.ViewHolder previousHolder = fragment.selectedHolder;
      if (previousHolder != null) {
        ((ImageView) previousHolder.itemView.findViewById(R.id.ivPlay))
            .setImageResource(R.drawable.ic_play_blue);
      }
      fragment.selectedHolder = holder;
      // Cleared so the new row starts its own clip from the beginning.
      fragment.pausedPosition = 0;
      MediaPlayer previousPlayer = fragment.player;
      if (previousPlayer != null) {
        previousPlayer.stop();
        // Releasing frees the old player, and setting it to null sends the code below down the
        // create path.
        fragment.player.release();
        fragment.player = null;
      }
    }
    MediaPlayer player = fragment.player;
    if (player != null && player.isPlaying()) {
      fragment.player.pause();
      // The offset is saved so the next tap on this row resumes from here.
      fragment.pausedPosition = fragment.player.getCurrentPosition();
      fragment.playIcon.setImageResource(R.drawable.ic_play_blue);
    } else {
      int pausedPosition = fragment.pausedPosition;
      // A positive offset means this row's paused player is still held; an offset of 0 builds a
      // new player.
      if (pausedPosition > 0) {
        fragment.player.seekTo(pausedPosition);
      } else {
        // raw resources are numbered from 1
        int identifier = fragment.getResources()
            .getIdentifier("rabbana" + (adapterPosition + 1), "raw",
                fragment.getActivity().getPackageName());
        fragment.player = MediaPlayer.create(fragment.getActivity(), identifier);
        fragment.player.setOnCompletionListener(new DuaCompletionListener(fragment));
      }
      fragment.player.start();
      // Reset once playback starts, so only a later pause stores a new offset.
      fragment.pausedPosition = 0;
      Log.d("iteration_check", "position" + adapterPosition);
      fragment.playIcon.setImageResource(R.drawable.ic_pause_blue);
    }
  }
}
