/*
 * Holds one selectable option: an int id, a parent id, and two selection flags, a committed one
 * and a pending one that is edited before being committed. init copies the committed flag into the
 * pending one and commit copies it back. toJson writes the id, the subclass's display text and the
 * parent.
 */
package cn.zendarel.data_month_port.bean.option;

import com.zendarel.frame.log.Logs;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseOptionBean implements Serializable {
    public int id;
    public BaseOptionBean(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    abstract public String getDisplay();
    public boolean tempSelected;
    public boolean selected;
    public int parent;

    public void init(){
        tempSelected = selected;
    }

    public void commit(){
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

    /**
     * Returns null, after logging, if building the object throws. Neither selection flag is
     * written, so an option rebuilt from this JSON starts unselected.
     */
    public JSONObject toJson(){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("display", getDisplay());
            jsonObject.put("parent", parent);
        } catch (Exception e) {
            Logs.logE(e);
            jsonObject = null;
        }
        return jsonObject;
    }
}
