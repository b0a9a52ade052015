/*
 * Holds a growable list of items for a RecyclerView adapter and reports its count, the item at a
 * position and a stable id. addAll and clear each change the list, then refresh the whole view.
 */
package cn.zendarel.worldcup.mvp.ball_match_race.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ListAdapter2<VH extends RecyclerView.ViewHolder, V>
    extends RecyclerView.Adapter<VH> {

    protected ArrayList<V> items = new ArrayList<>();

    public ListAdapter2() {
        setHasStableIds(true);
    }

    public void addAll(Collection<? extends V> models) {
        if (models == null){
            return;
        }
        items.addAll(models);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public V getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from each item's hashCode, so equal items report the same id.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
