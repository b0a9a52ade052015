/*
 * Input record; setOptions turns each one into a NamedChoiceItem.
 */
package com.zendarel.impression.view.option.filter_multiple_choice;

/**
 * 一个筛选选项
 */
public class OptionBean {
    public int id;
    public String name;
    public boolean isSelected;
}
