/*
 * Keeps the left and right option lists that the two-tab popup displays, building a
 * SimpleFilterOption for each FilterOptionData passed in. reset and commit move the selection
 * between each option's committed flag and its working flag, for both lists at once. The
 * getSelected methods read only the committed flag. The lists are handed out by reference, so grid
 * edits act on these same objects.
 */
package com.zendarel.impression.view.option.uncontact_filter_option;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/***
 * 此文件整体完全为 TwoOptionPop 服务, 处理生成或者选中 两种选项的 List<FilterOption>
 */
public class TwoOptionControl {
    private List<FilterOption> leftOptions = new ArrayList<FilterOption>();
    private List<FilterOption> rightOptions = new ArrayList<FilterOption>();

    public TwoOptionControl(Context ctx) {
        init(ctx);
    }

    public void init(Context ctx) {
        leftOptions.clear();
        rightOptions.clear();
    }

    /**
     * Appends and never replaces: repeated calls or repeated ids add more entries, and a null list
     * adds nothing. Every new option starts committed as selected.
     */
    public void addLeftOptions(List<FilterOptionData> options) {

        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                FilterOptionData data = options.get(i);
                leftOptions.add(new SimpleFilterOption(data.id, data.name, true));
            }
        }
    }

    public void addRightOptions(List<FilterOptionData> options) {

        if (options != null) {
            for (int i = 0; i < options.size(); i++) {

                FilterOptionData data = options.get(i);
                rightOptions.add(new SimpleFilterOption(data.id, data.name, true));
            }
        }
    }

    /**
     * Filters on the committed flag, so grid toggles not yet committed do not appear; returns a
     * new list, empty if nothing is selected.
     */
    public List<FilterOption> getSelectedLeft() {

        List<FilterOption> options = new ArrayList<FilterOption>();
        if (leftOptions != null) {
            for (int i = 0; i < leftOptions.size(); i++) {

                FilterOption op = leftOptions.get(i);
                if (op.selected) {
                    options.add(op);
                }
            }
        }
        return options;
    }

    public List<FilterOption> getSelectedRight() {
        List<FilterOption> options = new ArrayList<FilterOption>();
        if (rightOptions != null) {
            for (int i = 0; i < rightOptions.size(); i++) {
                FilterOption op = rightOptions.get(i);
                if (op.selected) {
                    options.add(op);
                }
            }
        }
        return options;
    }

    /**
     * Copies each option's committed flag into its working flag, discarding uncommitted grid
     * toggles in both lists.
     */
    public void reset() {
        for (int i = 0; i < leftOptions.size(); i++) {
            FilterOption o = leftOptions.get(i);
            o.init();
        }
        for (int i = 0; i < rightOptions.size(); i++) {
            FilterOption o = rightOptions.get(i);
            o.init();
        }
    }

    /**
     * With false this does nothing; with true each working flag becomes the committed one.
     */
    public void commit(boolean selected) {
        if (selected) {
            for (int i = 0; i < leftOptions.size(); i++) {
                FilterOption o = leftOptions.get(i);
                o.commit();
            }
            for (int i = 0; i < rightOptions.size(); i++) {
                FilterOption o = rightOptions.get(i);
                o.commit();
            }
        }
    }

    /**
     * Returns the live list, not a copy; the popup's adapters keep this reference.
     */
    public List<FilterOption> getLeftOptions() {
        return leftOptions;
    }

    public List<FilterOption> getRightOptions() {
        return rightOptions;
    }

}
