package com.zendarel.impression.view.option.uncontact_filter_option;

/***
 * 用来构造实例 构造 List<FilterOption>
 */
public class FilterOptionData {
    /**
     * Copied into SimpleFilterOption; name becomes the text shown in the grid.
     */
    public int id;
    public String name; // 内容

}
