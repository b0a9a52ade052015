package com.zendarel.impression.view.option.three_item_option;

/**
 * Supplies the option lists and receives the chosen item for each column.
 */
public interface OptionCallback {

    /**
     * Called every time a column opens, before its list is rebuilt.
     */
    public void reset();

    public void confirm(int type);

    /**
     * Called after an item of the given column type was chosen.
     * @param type
     * @param parentSelectionIndex
     */
    public void onOptionSelected(int type, int parentSelectionIndex);

    /**
     * Read each time a column opens; null keeps current lists.
     */
    public OptionListProvider getOptionProvider();
}
