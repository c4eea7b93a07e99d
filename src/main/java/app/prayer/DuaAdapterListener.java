/*
 * Adapter listener that holds only the RabbanaDuaFragment, which the row play listener reads from
 * it.
 */
package app.prayer;

import app.rendator.ui.RabbanaAdapter;

/**
 * The Rabbana list's listener; the row play listener reaches the fragment through it.
 */
public final class DuaAdapterListener implements RabbanaAdapter.DuaItemListener {
    public final RabbanaDuaFragment fragment;

    public DuaAdapterListener(RabbanaDuaFragment fragment) {
        this.fragment = fragment;
    }
}
