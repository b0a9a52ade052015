/*
 * Callbacks a header fires when its left, middle or right button is tapped.
 */
package com.zendarel.impression.view.option.three_item_option;

public interface OptionHeaderClickListener {

    public void onLeftClick();

    public void onRightClick();

    void onMiddleClick();
}
