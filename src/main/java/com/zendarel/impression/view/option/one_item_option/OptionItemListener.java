package com.zendarel.impression.view.option.one_item_option;

/**
 * The header calls reset before each opening, then confirm followed by onParentChanged after a row
 * is picked.
 */
public interface OptionItemListener {
    /**
     * 选择事件调用函数
     */
    void confirm();

    /**
     * 重置
     */
    void reset();

    /**
     * 获取下拉列表数据源
     * @return OptionListProvider
     */
    OptionListProvider getListProvider();

    /**
     * 选择父级菜单事件
     * @param parent 父节点
     */
    void onParentChanged(int parent);
}
