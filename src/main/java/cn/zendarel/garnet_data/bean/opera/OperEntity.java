package cn.zendarel.garnet_data.bean.opera;

import android.database.Cursor;

import com.zendarel.impression.bean.Entity;

import org.json.JSONObject;

/** A data bean that reads itself from a JSON object or a database row. */
public abstract class OperEntity extends Entity {
    public abstract void parse(JSONObject jsonObject);

    public abstract void parse(Cursor cursor);
}
