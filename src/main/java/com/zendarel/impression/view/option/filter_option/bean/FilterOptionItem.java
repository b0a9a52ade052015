/*
 * Models one filter group: dataList holds every item and showList the subset currently visible,
 * and setDataList loads both. Pending choices live in each item's tempSelected; commit applies
 * them to visible items and resetTemp discards them, while resetAll selects every item and makes
 * all of them visible again. filterParent narrows showList to items whose parent() matches the
 * display() of an item in a given list, and getSelectedItems reads committed selections from
 * visible items only. getAdapter builds a HeaderFooterAdapter over showList on the first call and
 * pushes showList through updateData on later calls.
 */
package com.zendarel.impression.view.option.filter_option.bean;

import android.support.v7.widget.RecyclerView;

import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.view.option.filter_option.FilterGridOptionHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterOptionItem {
    public List<FilterAbstractItem> dataList = new ArrayList<>();// 全部数据源
    private List<FilterAbstractItem> showList = new ArrayList<>();// 真正需要看到的数据源，默认是全部数据源，但因为可能需要根据父节点来过滤数据源，所以需要具体来看
    private HeaderFooterAdapter<FilterAbstractItem> mAdapter;
    public String title;
    public boolean expended;// 是否已展开
    public boolean mUnable;// 是否不可点击
    public boolean singleSelect;// 是否单选

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnable() {
        return !mUnable;
    }

    public void setEnable(boolean enabled) {
        mUnable = !enabled;
    }

    public boolean isExpended() {
        return expended;
    }

    public void setExpended(boolean expended) {
        this.expended = expended;
    }

    public List<FilterAbstractItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<FilterAbstractItem> dataList) {
        // The argument's elements are copied into this group's own lists, so later edits to the
        // caller's list do not reach dataList or showList.
        this.dataList.clear();
        this.showList.clear();
        this.dataList.addAll(dataList);
        this.showList.addAll(dataList);
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    /**
     * Sets both flags of every item to selected and makes all of dataList visible again, undoing
     * any parent filter.
     */
    public void resetAll() {
        if (dataList != null && dataList.size() > 0) {
            for (FilterAbstractItem item : dataList) {
                item.setSelected(true);
            }
        }
        showList.clear();
        showList.addAll(dataList);
    }

    /**
     * Only visible items are reverted; items hidden by filterParent keep whatever pending flag
     * they had.
     */
    public void resetTemp() {
        for (int i = 0; i < showList.size(); i++) {
            showList.get(i).setTempSelected(showList.get(i).isSelected());
        }
    }

    /**
     * Hidden items are skipped, so their committed state stays as filterParent or resetAll left
     * it.
     */
    public void commit() {
        if (showList != null && showList.size() > 0) {
            for (FilterAbstractItem item : showList) {
                item.setSelected(item.isTempSelected());
            }
        }
    }

    public void filterParent(List<FilterAbstractItem> parentFilter) {
        Map<String, FilterAbstractItem> filterMap = new HashMap<>();
        for (int i = 0; i < parentFilter.size(); i++) {
            FilterAbstractItem item = parentFilter.get(i);
            // Parents are keyed by their display text, which is what each child's parent() is
            // compared against; items with the same text collapse into one key, which does not
            // change the membership test.
            filterMap.put(item.display(), item);
        }
        synchronized (showList) {
            showList.clear();
            for (int i = 0; i < dataList.size(); i++) {
                FilterAbstractItem item = dataList.get(i);
                // Example: with parents "A" and "B", a child whose parent() is "A" stays visible,
                // while one whose parent() is "C" is hidden.
                if (filterMap.get(item.parent()) != null)
                    showList.add(item);
                else {
                    // Hidden items are reset to selected, so they come back selected if a later
                    // filter shows them again.
                    item.setSelected(true);
                }
            }
        }
    }

    /**
     * Returns a new list each time; an item hidden by filterParent is left out even if it is
     * selected.
     */
    public List<FilterAbstractItem> getSelectedItems() {
        List<FilterAbstractItem> selectedItems = new ArrayList<>();
        if (showList != null && showList.size() > 0) {
            for (FilterAbstractItem item : showList) {
                if (item.isSelected()) selectedItems.add(item);
            }
        }

        return selectedItems;
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new HeaderFooterAdapter<FilterAbstractItem>(showList) {
                @Override
                public ItemRenderer<FilterAbstractItem> getItemView(Object viewType) {
                    // isSingleSelect() is read whenever a renderer is created, and its inverse is
                    // passed to the holder, so rows built after a change to singleSelect see the
                    // new value.
                    return new FilterGridOptionHolder(!isSingleSelect(), null);
                }
            };
            mAdapter.setIsRecyclable(false);
        } else {
            mAdapter.updateData(showList);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        initAdapter();
        return mAdapter;
    }
}
