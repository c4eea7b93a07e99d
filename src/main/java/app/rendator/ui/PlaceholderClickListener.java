/*
 * Click listener with an empty onClick; views given it do nothing on tap.
 */
package app.rendator.ui;

import android.view.View;

public final class PlaceholderClickListener implements View.OnClickListener {

  @Override
  public void onClick(View v) {
  }
}
