/*
 * Adapter listener that holds only the fragment, which the row play listener reads from it.
 */
package app.prayer;

import app.rendator.ui.AsmaListAdapter;

/**
 * The names list's listener; the row play listener reaches the fragment through it.
 */
public final class AsmaAdapterListener implements AsmaListAdapter.AsmaItemListener {
    public final RendaTorFragment fragment;

    public AsmaAdapterListener(RendaTorFragment fragment) {
        this.fragment = fragment;
    }
}
