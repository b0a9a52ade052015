/*
 * Backs a two-list option view for the weekly report. The left list offers CPU, memory and disk
 * rate with ids 1 to 3, and the right list offers top and average value with ids 1 and 2. The
 * first entry of each list starts selected. reset runs init on every item of both lists, while
 * confirm commits the single list chosen by its tag. Both getters return the live lists.
 */
package cn.zendarel.garnet_data.bean.opera.control;

import android.content.Context;

import cn.zendarel.garnet_data.bean.opera.OperIndexOptionBean;
import cn.zendarel.garnet_data.bean.opera.OperValueOptionBean;

import com.zendarel.impression.R;
import com.zendarel.impression.view.option.OptionItem;
import com.zendarel.impression.view.option.two_item_option.OptionData;

import java.util.ArrayList;
import java.util.List;

public class OperWeekReportOptionControl implements OptionData {
    private List<OptionItem> mIndexList = new ArrayList<>();
    private List<OptionItem> mValueList = new ArrayList<>();

    public OperWeekReportOptionControl(Context mContext) {
        init(mContext);
    }


    private void init(Context mContext) {
        mIndexList.clear();
        mIndexList.add(new OperIndexOptionBean(1, mContext.getString(R.string.sol_oper_str_cpu_rate)));
        mIndexList.add(new OperIndexOptionBean(2, mContext.getString(R.string.sol_oper_str_memory_rate)));
        mIndexList.add(new OperIndexOptionBean(3, mContext.getString(R.string.sol_oper_str_disk_rate)));
        // Only the first item is marked here; the flag is set directly on the field.
        mIndexList.get(0).selected = true;

        mValueList.clear();
        // getResources().getString returns the same text that Context.getString gives for the
        // index list above.
        mValueList.add(new OperValueOptionBean(1, mContext.getResources().getString(R.string.sol_oper_str_top_value)));
        mValueList.add(new OperValueOptionBean(2, mContext.getResources().getString(R.string.sol_oper_str_avg_value)));
        mValueList.get(0).selected = true;
    }


    @Override
    public void reset() {
        for (int j = 0; j < mIndexList.size(); j++) {
            mIndexList.get(j).init();
        }
        for (int j = 0; j < mValueList.size(); j++) {
            mValueList.get(j).init();
        }
    }

    @Override
    public void confirm(int mCurrentOptionTag) {
        // Tag 1002 commits the index list and 2002 the value list, the same tags
        // OperResourceOptionControl uses; other tags do nothing.
        switch (mCurrentOptionTag) {
            case 1002:
                for (int j = 0; j < mIndexList.size(); j++) {
                    mIndexList.get(j).commit();
                }
                break;
            case 2002:
                for (int j = 0; j < mValueList.size(); j++) {
                    mValueList.get(j).commit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public List<OptionItem> getLeftOptionList() {
        return mIndexList;
    }

    @Override
    public List<OptionItem> getRightOptionList() {
        return mValueList;
    }
}
