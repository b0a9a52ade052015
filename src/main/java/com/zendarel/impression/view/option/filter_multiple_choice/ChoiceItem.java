/*
 * Base for a selectable option with two flags: selected is the committed choice and tempSelected
 * is the working copy changed while a picker is open. init copies the committed flag into the
 * working one, and commit copies the working flag back.
 */
package com.zendarel.impression.view.option.filter_multiple_choice;

import java.io.Serializable;

/**
 * 选项基类
 */
public abstract class ChoiceItem implements Serializable{

    public int id;

    public boolean selected;
    public boolean tempSelected;

    public ChoiceItem(int id) {
        super();
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void init(){
        this.tempSelected = this.selected;
    }

    public void commit(){
        this.selected = this.tempSelected;
    }

    /**
     * @return 显示文字，即选单名称
     */
    public abstract String getDisplay();

    public boolean isTempSelected() {
        return tempSelected;
    }

    public void setTempSelected(boolean tempSelected) {
        this.tempSelected = tempSelected;
    }
}
