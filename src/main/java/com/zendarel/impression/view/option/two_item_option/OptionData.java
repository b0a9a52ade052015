/*
 * Supplies the left and right option lists, picked by TYPE_LEFT or TYPE_RIGHT, plus reset and
 * confirm hooks.
 */
package com.zendarel.impression.view.option.two_item_option;

import java.util.List;

import com.zendarel.impression.view.option.OptionItem;

public interface OptionData {
    int TYPE_LEFT = 1002;
    int TYPE_RIGHT = 2002;

    List<OptionItem> getLeftOptionList();

    List<OptionItem> getRightOptionList();

    /**重置所有选中的item*/
    void reset();
    /**确定选中的item*/
    void confirm(int type);
}
