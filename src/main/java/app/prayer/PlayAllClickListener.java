/*
 * Click handler that always passes index 1 to togglePlayAll, so play-all always begins with the
 * first name.
 */
package app.prayer;

import android.view.View;

/**
 * Play-all button: starts the names from the first clip, raw asma_ul_husna_1, or stops them.
 */
public final class PlayAllClickListener implements View.OnClickListener {
    public final RendaTorFragment fragment;

    public PlayAllClickListener(RendaTorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        RendaTorFragment.togglePlayAll(fragment, 1);
    }
}
