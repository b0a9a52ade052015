/*
 * Base for selectable option entries, each holding an id, a parent id and two selection flags. The
 * flags form a two-step edit: init copies the committed selected value into tempSelected, UI
 * changes go to tempSelected, and commit writes it back, so an edit dropped without commit leaves
 * selected unchanged. Subclasses supply only getDisplay, which toJson writes beside id and parent,
 * returning null after logging if building the object throws.
 */
package cn.zendarel.garnet_data.view.amber.option.control.bean;

import com.zendarel.frame.log.Logs;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseOptionBean implements Serializable {
    public boolean selected;
    public boolean tempSelected;
    public int id;
    /**
     * Parent id; stays 0 unless a subclass or setParent sets it.
     */
    public int parent;

    public BaseOptionBean(int id) {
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

    public abstract String getDisplay();

    public JSONObject toJson() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("id", id);
            object.put("display", getDisplay());
            object.put("parent", parent);

        } catch (Exception e) {
            Logs.logE(e);
            object = null;
        }

        return object;
    }
}
