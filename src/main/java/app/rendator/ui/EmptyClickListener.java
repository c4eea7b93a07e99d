/*
 * Click listener whose onClick does nothing, so taps on its views have no effect.
 */
package app.rendator.ui;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {

  @Override
  public void onClick(View v) {
  }
}
