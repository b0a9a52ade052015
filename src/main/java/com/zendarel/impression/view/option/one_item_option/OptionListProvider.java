/*
 * Supplies the option rows for a drop-down, plus confirm and reset hooks applied to them.
 */
package com.zendarel.impression.view.option.one_item_option;

import com.zendarel.impression.view.option.OptionItem;

import java.util.List;

public interface OptionListProvider {

    void confirm();

    void reset();

    List<OptionItem> getList();
}
