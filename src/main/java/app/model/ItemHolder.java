/*
 * Holds an item list, keeping the exact list reference passed in.
 */
package app.model;

import app.items.Item;

import androidx.annotation.RecentlyNonNull;

import java.util.List;

public final class ItemHolder {
    public final List<Item> items;

    public ItemHolder(@RecentlyNonNull List list) {
        items = list;
    }
}
