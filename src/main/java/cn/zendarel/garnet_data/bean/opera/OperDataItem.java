/*
 * A display item holding an image id, a data value, a name and an enabled flag.
 */
package cn.zendarel.garnet_data.bean.opera;

import android.database.Cursor;

import com.zendarel.impression.utils.TextUtil;

import org.json.JSONObject;

public class OperDataItem extends OperEntity {
    public int imgId;
    public String data;
    public String name;
    public boolean enable;
    public OperDataItem(int imgId, String data, String name, boolean isEnable) {
        this.imgId = imgId;
        // Data that TextUtil.isEmpty reports as empty is stored as "0", so the data field is never
        // left empty here.
        if (TextUtil.isEmpty(data)){
            this.data = "0";
        }else {
            this.data = data;
        }
        this.name = name;
        this.enable = isEnable;
    }

    @Override
    public void parse(JSONObject jsonObject) {

    }
    @Override
    public void parse(Cursor cursor) {

    }
}
