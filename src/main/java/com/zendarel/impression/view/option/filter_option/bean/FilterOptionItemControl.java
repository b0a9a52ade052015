/*
 * Drives a three-level filter: the first-level keys sit in mKeyList, and each key id maps in
 * mTabOptionMap to a list holding its second-level group at index 0 and its third-level group at
 * index 1. Subclasses fill the map in initMap, which the constructor calls, using initItem or the
 * set*Unable helpers. Tapping a key in the adapter makes it current through mCurrentSelectIndex,
 * deselects every other key and resets their groups to select-all; then, if a listener is set,
 * submit reports the current key with the committed selections of its two groups. The getters read
 * the current key's groups by those same two positions.
 */
package com.zendarel.impression.view.option.filter_option.bean;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.view.option.filter_option.FilterOptionHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterOptionItemControl {
    protected Context mContext;
    protected List<com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem> mKeyList;
    /**
     * Position in mKeyList of the current key, 0 until a key is tapped; submit and the
     * getSelected* methods index mKeyList with it, so mKeyList must not be empty when they run.
     */
    protected int mCurrentSelectIndex;
    /**
     * Key id to its groups: the second level at index 0 and the third level at index 1.
     */
    protected Map<String, List<FilterOptionItem>> mTabOptionMap;
    private OnOptionSelectedListener mListener;
    private HeaderFooterAdapter<com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem> mAdapter;
    private boolean expended;// 是否已展开

    public FilterOptionItemControl(Context context) {
        mContext = context;
        mKeyList = new ArrayList<>();
        mTabOptionMap = new HashMap<>();
        // Runs inside the base constructor, so a subclass override executes before that subclass's
        // own field initializers and constructor body.
        initMap();
    }

    /**
     * @description 需要先定义好后面每个分页需要依赖的ID、第二个分页title、第三个分页title
     */
    protected void initMap() {

    }

    /**
     * Both groups are built as multi-select and collapsed; put replaces any groups already stored
     * for keyID.
     */
    protected void initItem(String keyID, String name2, String name3, boolean enable2, boolean enable3) {
        List<FilterOptionItem> tab23ItemList = new ArrayList<>();

        FilterOptionItem tab2Item = new FilterOptionItem();
        tab2Item.setTitle(name2);
        tab2Item.setSingleSelect(false);
        tab2Item.setExpended(false);
        tab2Item.setEnable(enable2);
        tab23ItemList.add(tab2Item);

        FilterOptionItem tab3Item = new FilterOptionItem();
        tab3Item.setTitle(name3);
        tab3Item.setSingleSelect(false);
        tab3Item.setExpended(false);
        tab3Item.setEnable(enable3);
        tab23ItemList.add(tab3Item);
        mTabOptionMap.put(keyID, tab23ItemList);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Has the same effect as initItem(keyID, name2, name3, false, false).
     */
    public void setBothItemsUnable(String keyID, String name2, String name3) {
        List<FilterOptionItem> tab23ItemList = new ArrayList<>();

        FilterOptionItem tab2Item = new FilterOptionItem();
        tab2Item.setTitle(name2);
        tab2Item.setSingleSelect(false);
        tab2Item.setExpended(false);
        tab2Item.setEnable(false);
        tab23ItemList.add(tab2Item);

        FilterOptionItem tab3Item = new FilterOptionItem();
        tab3Item.setTitle(name3);
        tab3Item.setSingleSelect(false);
        tab3Item.setExpended(false);
        tab3Item.setEnable(false);
        tab23ItemList.add(tab3Item);
        mTabOptionMap.put(keyID, tab23ItemList);
    }

    /**
     * Has the same effect as initItem(keyID, name2, name3, true, false): the second level stays
     * usable and only the third is disabled.
     */
    public void setThirdItemsUnable(String keyID, String name2, String name3) {
        List<FilterOptionItem> tab23ItemList = new ArrayList<>();

        FilterOptionItem tab2Item = new FilterOptionItem();
        tab2Item.setTitle(name2);
        tab2Item.setSingleSelect(false);
        tab2Item.setExpended(false);
        tab2Item.setEnable(true);
        tab23ItemList.add(tab2Item);

        FilterOptionItem tab3Item = new FilterOptionItem();
        tab3Item.setTitle(name3);
        tab3Item.setSingleSelect(false);
        tab3Item.setExpended(false);
        tab3Item.setEnable(false);
        tab23ItemList.add(tab3Item);
        mTabOptionMap.put(keyID, tab23ItemList);
    }

    private void initAdapter() {
        if (mAdapter == null) {
            // The adapter is bound to mKeyList; later calls hand the same list back through
            // updateData.
            mAdapter = new HeaderFooterAdapter<com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem>(mKeyList) {
                @Override
                public ItemRenderer<com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem> getItemView(Object viewType) {
                    return new FilterOptionHolder(false, new FilterOptionHolder.ItemClickListener() {
                        @Override
                        public void onClicked(com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem selectedItem) {
                            // 选中Key，其余Key对应的List都需要清空
                            for (int i = 0; i < mKeyList.size(); i++) {
                                com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem tempItem = mKeyList.get(i);
                                // Keys are matched by id, so if two keys share an id both become
                                // selected and mCurrentSelectIndex ends on the later one.
                                if (selectedItem.getId().equals(tempItem.getId())) {
                                    mCurrentSelectIndex = i;
                                    tempItem.setSelected(true);
                                } else {
                                    // Only the groups of keys that were not tapped are reset; the
                                    // tapped key's groups keep their current selections.
                                    tempItem.setSelected(false);
                                    // 对应ID的相关数据需要清空全选
                                    List<FilterOptionItem> list = mTabOptionMap.get(tempItem.getId());
                                    if (list != null) {
                                        for (FilterOptionItem item : list) {
                                            item.resetAll();
                                        }
                                    }
                                }
                            }

                            // submit checks the listener again itself, so this check only avoids
                            // the call.
                            if (mListener != null) {
                                submit();
                            }
                        }
                    });
                }
            };
        } else {
            mAdapter.updateData(mKeyList);
        }
    }

    /**
     * Resets the groups of every key, the current one included, but leaves key selection and
     * mCurrentSelectIndex alone and does not notify the listener.
     */
    public void resetAll() {
        for (int i = 0; i < mKeyList.size(); i++) {
            com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem tempItem = mKeyList.get(i);
            // 对应ID的相关数据需要清空全选
            List<FilterOptionItem> list = mTabOptionMap.get(tempItem.getId());
            if (list != null) {
                for (FilterOptionItem item : list) {
                    item.resetAll();
                }
            }
        }
    }

    public void submit() {
        if (mListener != null) {
            // With no key ever tapped this reports the key at index 0.
            com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem keyItem = mKeyList.get(mCurrentSelectIndex);
            List<com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem> tab2SelectedItems = null;
            List<com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem> tab3SelectedItems = null;
            // A key with no map entry reports null for both levels, and a list of only one group
            // reports null for the third level.
            List<FilterOptionItem> tab23Items = mTabOptionMap.get(keyItem.getId());
            if (tab23Items != null) {
                if (tab23Items.size() > 0) {
                    tab2SelectedItems = tab23Items.get(0).getSelectedItems();
                }
                if (tab23Items.size() > 1) {
                    tab3SelectedItems = tab23Items.get(1).getSelectedItems();
                }
            }
            mListener.onSelected(keyItem, tab2SelectedItems, tab3SelectedItems);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        initAdapter();
        return mAdapter;
    }

    public String getSelectedId() {
        return mKeyList.get(mCurrentSelectIndex).getId();
    }

    public String getSelectedName() {
        return mKeyList.get(mCurrentSelectIndex).display();
    }

    public int getKeyListSize() {
        return mKeyList.size();
    }

    public FilterOptionItem getTab2SelectedItem() {
        // Unlike getOptionItem there is no null check, so the current key must have an entry in
        // mTabOptionMap; getTab3SelectedItem further needs two groups in it.
        return mTabOptionMap.get(getSelectedId()).get(0);
    }

    public FilterOptionItem getTab3SelectedItem() {
        return mTabOptionMap.get(getSelectedId()).get(1);
    }

    public FilterOptionItem getOptionItem(String id, int itemOrder) {
        List<FilterOptionItem> tab23Items = mTabOptionMap.get(id);
        // itemOrder 0 gives the second-level group and 1 the third; a missing id or an itemOrder
        // past the end gives null.
        if (tab23Items != null && tab23Items.size() > itemOrder) return tab23Items.get(itemOrder);

        return null;
    }

    public boolean isExpended() {
        return expended;
    }

    public void setExpended(boolean expended) {
        this.expended = expended;
    }

    /**
     * Called from submit with the current key; either tab list may be null when the key has fewer
     * than two groups or none.
     */
    public interface OnOptionSelectedListener {

        /**
         * @param keyItem 一级选项选中项
         * @param tab2Items 二级选项选中项
         * @param tab3Items 三级选项选中项
         */
        void onSelected(com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem keyItem, List<com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem> tab2Items, List<com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem> tab3Items);
    }
}
