/*
 * Choice item with a fixed label as its display text; the constructor sets only the committed
 * flag, leaving tempSelected false until init.
 */
package com.zendarel.impression.view.option.filter_multiple_choice;

/**
 * 筛选中一个选单
 */
public class NamedChoiceItem extends ChoiceItem {

    private String name;

    public NamedChoiceItem(int id, String name, boolean selected) {
        super(id);
        this.name = name;
        this.selected = selected;
    }

    @Override
    public String getDisplay() {
        return name;
    }

}
