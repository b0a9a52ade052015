/*
 * Supplies the recent 7, 14 and 30 day choices to a one-list option view through
 * OptionListProvider. The items get ids 1, 2 and 3, and the 7-day one starts selected. reset calls
 * init on every item and confirm calls commit on every item. getList hands out the live list, so
 * changes made through it reach these same items.
 */
package cn.zendarel.garnet_data.bean.opera.control;

import android.content.Context;

import cn.zendarel.garnet_data.bean.opera.OperDateOptionBean;

import com.zendarel.impression.R;
import com.zendarel.impression.view.option.OptionItem;
import com.zendarel.impression.view.option.one_item_option.OptionListProvider;

import java.util.ArrayList;
import java.util.List;

public class OperDateOptionControl implements OptionListProvider {
    private List<OptionItem> mDateList = new ArrayList<>(3);
    public OperDateOptionControl(Context mContext) {
        init(mContext);
    }
    private void init(Context mContext) {
        mDateList.clear();
        mDateList.add(new OperDateOptionBean(1, mContext.getString(R.string.sol_oper_str_recent_7days)));
        mDateList.add(new OperDateOptionBean(2, mContext.getString(R.string.sol_oper_str_recent_14days)));
        mDateList.add(new OperDateOptionBean(3, mContext.getString(R.string.sol_oper_str_recent_30days)));
        // The selection is set directly on the item's field, and only the first item is marked
        // here.
        mDateList.get(0).selected = true;
    }

    @Override
    public void reset() {
        for (int j = 0; j < mDateList.size(); j++) {
            mDateList.get(j).init();
        }
    }

    @Override
    public void confirm() {
        for (int j = 0; j < mDateList.size(); j++) {
            mDateList.get(j).commit();
        }
    }

    @Override
    public List<OptionItem> getList() {
        return mDateList;
    }
}
