/*
 * An option row that displays a fixed name; the id is handed to OptionItem unchanged.
 */
package com.zendarel.impression.view.option.one_item_option;

import com.zendarel.impression.view.option.OptionItem;

public class TextOptionItem extends OptionItem {
    private String mName;

    public TextOptionItem(int id, String name) {
        super(id);
        mName = name;
    }

    @Override
    public String getDisplay() {
        return mName;
    }

}
