/*
 * Pager adapter with three fixed pages that creates each page's fragment by position.
 */
package app.prayer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * ArView's three pages: 0 the 3D qibla arrow, 1 the qibla map, 2 an empty page.
 */
public class ArPagerAdapter extends FragmentPagerAdapter {

    public ArPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
        // call creates a new one.
        switch (position) {
            case 0:
                return new CompassFragment();
            case 1:
                return new QiblaMapFragment();
            default:
                return new Fragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
