/*
 * Keeps a current type name and a list of ServerDetailTitleBean options, and finds the one marked
 * selected. The list starts empty and changes only through setTypeBeanList, which swaps in the
 * caller's list.
 */
package cn.zendarel.garnet_data.bean.opera.control;

import android.database.Cursor;

import cn.zendarel.garnet_data.bean.opera.ServerDetailTitleBean;

import com.zendarel.impression.bean.Entity;
import com.zendarel.impression.view.option.OptionItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OperServerTypeDetailControl extends Entity {

    private String mCurrentTypeName;
    private List<ServerDetailTitleBean> typeBeanList = new ArrayList<>();

    /**
     * Returns the first selected item in list order. It returns null if none is selected, the list
     * is empty, or a null list was set.
     */
    public OptionItem getServerDetail() {
        OptionItem optionItem;
        if (typeBeanList != null) {
            for (int j = 0; j < typeBeanList.size(); j++) {
                optionItem = typeBeanList.get(j);
                if (optionItem.selected) {
                    return optionItem;
                }
            }
        }
        return null;
    }

    @Override
    public void parse(JSONObject json) {

    }

    @Override
    public void parse(Cursor cursor) {

    }


    public String getCurrentTypeName() {
        return mCurrentTypeName;
    }

    public void setCurrentTypeName(String mCurrentTypeName) {
        this.mCurrentTypeName = mCurrentTypeName;
    }

    public List<ServerDetailTitleBean> getTypeBeanList() {
        return typeBeanList;
    }

    /**
     * Takes the caller's list reference as is; null is allowed because getServerDetail checks for
     * it.
     */
    public void setTypeBeanList(List<ServerDetailTitleBean> typeBeanList) {
        this.typeBeanList = typeBeanList;
    }
}
