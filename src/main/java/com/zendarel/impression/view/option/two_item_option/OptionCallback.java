package com.zendarel.impression.view.option.two_item_option;

/**
 * reset runs before each open; confirm precedes onOptionSelected.
 */
public interface OptionCallback {
    /**重置所有选中的item*/
    void reset();
    /**确定选中的item*/
    void confirm(int type);
    /**获取选项列表内容*/
    OptionData getOptionData();
    /**
     * 选中某一项
     * @param type 左边/右边
     * @param id 选中项的parent值
     * */
    void onOptionSelected(int type, int id);
}
