/*
 * Gives a picker indexed read access to its items, a count, and a lookup from an item back to its
 * position.
 */
package com.zendarel.impression.view.date_picker;

public interface PickerAdapter<T> {
    T getItem(int index);

    int getItemsCount();

    int indexOf(T o);
}
