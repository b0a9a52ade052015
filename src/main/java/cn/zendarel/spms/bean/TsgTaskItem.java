/*
 * Describes one task item, with an image resource id, a message name and a task number, as an
 * Entity. All three fields come from the constructor, and neither parse override changes them.
 */
package cn.zendarel.spms.bean;

import android.database.Cursor;

import com.zendarel.impression.bean.Entity;

import org.json.JSONObject;

/**
 * 众包任务数据
 */
public class TsgTaskItem extends Entity {
    public int imgRes;
    public String taskMsgName;
    public String taskNumber;

    /**
     * The task number is kept as a String, so its digits are never parsed here.
     */
    public TsgTaskItem(int imgRes, String taskMsgName, String taskNumber) {
        this.imgRes = imgRes;
        this.taskMsgName = taskMsgName;
        this.taskNumber = taskNumber;
    }

    /**
     * Leaves the fields untouched, so parsing a JSON object keeps the values given to the
     * constructor.
     */
    @Override
    public void parse(JSONObject json) {

    }

    @Override
    public void parse(Cursor cursor) {

    }
}
