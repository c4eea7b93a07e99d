/*
 * Turns a tap on a compass frame row into a dial choice. It reads the row's adapter position at
 * tap time, not at bind time, and passes it on one-based.
 */
package app.rendator.ui;

import android.view.View;

import app.prayer.DialCallback;

/**
 * Sends a tap on a compass frame to the fragment behind the adapter's listener, which must be a
 * DialCallback or the cast throws.
 */
public final class CompassFrameClickListener implements View.OnClickListener {
  /**
   * The adapter's listener is read at tap time, so a listener set after binding still receives
   * taps.
   */
  public final CompassFrameAdapter adapter;
  public final CompassFrameAdapter.CompassFrameViewHolder holder;

  public CompassFrameClickListener(CompassFrameAdapter adapter, CompassFrameAdapter.CompassFrameViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    CompassFrameAdapter.CompassFrameListener listener = adapter.listener;
    // For example, position 0 selects frame 1.
    int adapterPosition = holder.getAdapterPosition();
    // frames are numbered from 1
    ((DialCallback) listener).compassFragment3.selectDial(adapterPosition + 1);
  }
}
