/*
 * Holds the option list shown by the multi-choice popup and moves each item between working and
 * committed state. setOptions rebuilds the list in place. reset and commitSelection run init or
 * commit over every item, and getSelectedItems reads only the committed flags.
 */
package com.zendarel.impression.view.option.filter_multiple_choice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选筛选的选项数据
 */
public class MultiOptionControl {

    private List<ChoiceItem> items = new ArrayList<>();

    /**
     * The context is passed to init, which only clears the list that is already empty.
     */
    public MultiOptionControl(Context context) {
        init(context);
    }

    private void init(Context context) {
        items.clear();
    }

    /**
     * Clears and refills the same list object, so anyone holding the reference from getDataList
     * sees the new items; a null argument leaves the list empty.
     */
    public void setOptions(List<OptionBean> options) {
        items.clear();
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                OptionBean option = options.get(i);
                NamedChoiceItem item = new NamedChoiceItem(option.id, option.name, options.get(i)
                        .isSelected);
                items.add(item);
            }
        }
    }

    /**
     * Returns a new list holding the committed choices, in list order; tempSelected is ignored.
     */
    public List<ChoiceItem> getSelectedItems() {
        List<ChoiceItem> list = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ChoiceItem item = items.get(i);
                if (item.selected) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public void reset() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).init();
        }
    }

    /**
     * Passing false leaves every item unchanged.
     */
    public void commitSelection(boolean b) {
        if (b) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).commit();
            }
        }
    }

    /**
     * Returns the live list, not a copy; the popup adapter edits tempSelected on these objects.
     */
    public List<ChoiceItem> getDataList() {
        return items;
    }
}
