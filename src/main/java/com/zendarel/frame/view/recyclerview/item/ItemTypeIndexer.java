/*
 * Gives each distinct type object a stable int, starting at 0 in the order first seen.
 */
package com.zendarel.frame.view.recyclerview.item;

import android.util.SparseArray;

/**
 * <p>
 * <
 * code>
 * visitable item index
 * </code>
 * </p>
 */
public class ItemTypeIndexer {
    private SparseArray<Object> types;

    public ItemTypeIndexer() {
        types = new SparseArray<>();
    }

    /**
     * indexOfValue matches by reference, so equal but distinct objects get separate indexes.
     */
    public int getTypeIndex(Object object) {
        int index = types.indexOfValue(object);
        if (index == -1) {
            index = types.size();
            types.put(index, object);
        }
        return index;
    }
}
