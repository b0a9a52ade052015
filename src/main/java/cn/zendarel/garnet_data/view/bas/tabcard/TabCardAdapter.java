/*
 * Base grid adapter for one tab's content. Subclasses fill items through refreshItems and
 * prepareItems, and attach records the host and the tab it serves.
 */
package cn.zendarel.garnet_data.view.bas.tabcard;

import android.util.SparseArray;
import android.widget.BaseAdapter;

public abstract class TabCardAdapter<T> extends BaseAdapter {
    private int index;
    private int position;
    private TabCardHost<T> host;
    protected SparseArray<T> items;

    public SparseArray<T> getItems() {
        return items;
    }

    public int getPosition() {
        return position;
    }

    /**
     * index and position both take the tab index. TabCardView later reads it through getPosition
     * when loading more items.
     */
    public void attach(TabCardHost host, int index) {
        this.host = host;
        this.index = index;
        this.position = index;
    }

    protected abstract void refreshItems();

    protected abstract void prepareItems();

    public interface TabCardHost<T> {
    }
}
