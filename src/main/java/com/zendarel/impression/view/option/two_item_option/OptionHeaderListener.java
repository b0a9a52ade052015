/*
 * Callbacks a header calls when its left or right button is clicked.
 */
package com.zendarel.impression.view.option.two_item_option;

public interface OptionHeaderListener {

    void onLeftClick();
    void onRightClick();
}
