/*
 * Holds one selectable filter entry with two flags: selected is the committed choice, and
 * tempSelected is a working copy that the grid edits while a popup is open. init copies selected
 * into tempSelected, and commit copies it back, so grid edits reach selected only through commit.
 * Subclasses supply the display text, which toJson writes along with id and parent.
 */
package com.zendarel.impression.view.option.uncontact_filter_option;

import com.zendarel.frame.log.Logs;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class FilterOption implements Serializable {

    public int id;
    public boolean selected;
    public boolean tempSelected;
    public int parent;

    public FilterOption(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void init() {
        tempSelected = selected;
    }

    public void commit() {
        selected = tempSelected;
    }

    public abstract String getDisplay();

    public boolean isTempSelected() {
        return tempSelected;
    }

    public void setTempSelected(boolean tempSelected) {
        this.tempSelected = tempSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    /**
     * Returns null instead of throwing if building the object fails; the error is only logged.
     */
    public JSONObject toJson() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("id", id);
            obj.put("display", getDisplay());
            obj.put("parent", parent);
        } catch (Exception e) {
            Logs.logE(e);
            obj = null;
        }
        return obj;
    }

}
