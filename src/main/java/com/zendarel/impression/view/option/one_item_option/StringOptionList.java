/*
 * Wraps plain strings as TextOptionItems whose id is their position in the list, marking as
 * selected the item equal to selectedValue, or the first item when selectedValue is empty. confirm
 * and reset forward commit and init to every item.
 */
package com.zendarel.impression.view.option.one_item_option;

import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.option.OptionItem;

import java.util.ArrayList;
import java.util.List;

public class StringOptionList implements OptionListProvider {
    private List<String> values;
    private String selectedValue;
    private List<OptionItem> mIndexList = new ArrayList<>();

    public StringOptionList(List<String> values, String selectedValue) {
        this.values = values;
        this.selectedValue = selectedValue;
        init();
    }

    private void init() {
        mIndexList.clear();
        if (values != null && values.size() > 0) {
            for (int i = 0; i < values.size(); i++) {
                mIndexList.add(new TextOptionItem(i, values.get(i)));
                // Every entry equal to selectedValue is marked, so duplicate strings each end up
                // selected.
                if (values.get(i).equals(selectedValue)){
                    mIndexList.get(i).selected = true;
                }
            }
        }

        // When selectedValue is not empty but matches no entry, no item is selected.
        if (TextUtil.isEmpty(selectedValue) && mIndexList.size() > 0){
            mIndexList.get(0).selected = true;
        }
    }

    @Override
    public List<OptionItem> getList() {
        return mIndexList;
    }

    @Override
    public void reset() {
        for (int i = 0; i < mIndexList.size(); i++) {
            mIndexList.get(i).init();
        }
    }

    @Override
    public void confirm() {
        for (int i = 0; i < mIndexList.size(); i++) {
            mIndexList.get(i).commit();
        }
    }
}
