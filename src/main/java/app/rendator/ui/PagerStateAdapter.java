/*
 * Supplies a ViewPager2 hosted by a fragment with three pages; each is a new, empty Fragment,
 * whatever the position.
 */
package app.rendator.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class PagerStateAdapter extends FragmentStateAdapter {

  public PagerStateAdapter(@NonNull Fragment fragment) {
    super(fragment);
  }

  @NonNull
  @Override
  public Fragment createFragment(int position) {
    return new Fragment();
  }

  @Override
  public int getItemCount() {
    return 3;
  }
}
