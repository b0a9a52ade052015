/*
 * Supplies the OptionItem lists shown in the left, right and middle columns of a three-column
 * option header.
 */
package com.zendarel.impression.view.option.three_item_option;

import com.zendarel.impression.view.option.OptionItem;

import java.util.List;

public interface OptionListProvider {

    public List<OptionItem> getLeftOptionList();
    public List<OptionItem> getRightOptionList();
    public List<OptionItem> getMiddleOptionList();
}
