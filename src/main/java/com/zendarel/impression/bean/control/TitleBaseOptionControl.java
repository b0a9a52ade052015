/*
 * Contract for a set of option items that can be confirmed or reset.
 */
package com.zendarel.impression.bean.control;

import com.zendarel.impression.view.option.OptionItem;

import java.util.List;

public interface TitleBaseOptionControl {
    void confirm();
    void reset();
    List<OptionItem> getList();
}
