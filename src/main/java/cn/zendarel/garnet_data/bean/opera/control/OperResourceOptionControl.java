/*
 * Backs a two-list option view: the left list holds the 7, 14 and 30 day ranges with ids 1 to 3,
 * and the right list holds the business systems passed in. The first entry of each list starts
 * selected. reset runs init on every item of both lists. confirm commits only the list that
 * matches its tag, so one side can be applied without touching the other.
 */
package cn.zendarel.garnet_data.bean.opera.control;

import android.content.Context;

import cn.zendarel.garnet_data.bean.opera.BizSystemBean;
import cn.zendarel.garnet_data.bean.opera.OperDateOptionBean;

import com.zendarel.impression.R;
import com.zendarel.impression.view.option.OptionItem;
import com.zendarel.impression.view.option.two_item_option.OptionData;

import java.util.ArrayList;
import java.util.List;

public class OperResourceOptionControl implements OptionData {
    private List<OptionItem> mDateList = new ArrayList<>();
    private List<OptionItem> mSystemNameList = new ArrayList<>();

    public OperResourceOptionControl(Context mContext, List<BizSystemBean> mSystemNames) {
        init(mContext, mSystemNames);
    }

    private void init(Context mContext, List<BizSystemBean> mSystemNames) {
        mDateList.clear();
        mDateList.add(new OperDateOptionBean(1, mContext.getString(R.string.sol_oper_str_recent_7days)));
        mDateList.add(new OperDateOptionBean(2, mContext.getString(R.string.sol_oper_str_recent_14days)));
        mDateList.add(new OperDateOptionBean(3, mContext.getString(R.string.sol_oper_str_recent_30days)));
        mDateList.get(0).selected = true;

        // With a null or empty system list, the right list stays empty and nothing on that side is
        // selected; the date list is already built at this point.
        if (mSystemNames == null || mSystemNames.size() == 0) {
            return;
        }

        mSystemNameList.clear();
        // addAll copies references rather than BizSystemBean objects, so marking the first one
        // selected also changes that bean in the caller's list.
        mSystemNameList.addAll(mSystemNames);
        mSystemNameList.get(0).selected = true;

    }

    @Override
    public void reset() {

        for (int j = 0; j < mDateList.size(); j++) {
            mDateList.get(j).init();
        }
        for (int j = 0; j < mSystemNameList.size(); j++) {
            mSystemNameList.get(j).init();
        }
    }

    @Override
    public void confirm(int tag) {
        // Tag 1002 commits the date list and 2002 the system list; any other tag does nothing.
        switch (tag) {
            case 1002:
                for (int j = 0; j < mDateList.size(); j++) {
                    mDateList.get(j).commit();
                }
                break;
            case 2002:
                for (int j = 0; j < mSystemNameList.size(); j++) {
                    mSystemNameList.get(j).commit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public List<OptionItem> getLeftOptionList() {
        return mDateList;
    }

    @Override
    public List<OptionItem> getRightOptionList() {
        return mSystemNameList;
    }
}
