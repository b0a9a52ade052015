/*
 * Wraps a list of task items as an Entity. Both parse overrides leave the object as it is, so list
 * holds only what a caller assigns directly and stays null otherwise.
 */
package cn.zendarel.spms.bean;

import android.database.Cursor;

import com.zendarel.impression.bean.Entity;

import java.util.List;

import org.json.JSONObject;

/**
 * 任务数据容器
 */
public class TsgTaskContainer extends Entity{
    public List<TsgTaskItem> list;


    @Override
    public void parse(JSONObject json) {

    }

    @Override
    public void parse(Cursor cursor) {

    }
}
