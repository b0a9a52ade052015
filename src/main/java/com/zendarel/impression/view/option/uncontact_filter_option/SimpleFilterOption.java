/*
 * Option showing a fixed name; the constructor sets the committed flag, leaving tempSelected false
 * until init runs.
 */
package com.zendarel.impression.view.option.uncontact_filter_option;

public class SimpleFilterOption extends FilterOption {

    private String name;

    public SimpleFilterOption(int id, String name, boolean selected) {
        super(id);
        this.name = name;
        this.selected = selected;
    }

    @Override
    public String getDisplay() {
        return name;
    }

}
