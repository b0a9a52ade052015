/*
 * Builds three two-item option lists from string resources and serves them as the left, middle and
 * right lists of an OptionListProvider. The constructor fills them through init. reset calls each
 * item's own init() on all three lists, while confirm calls commit() only on the items of the list
 * chosen by its action code. The getters return the live lists, not copies.
 */
package cn.zendarel.garnet_data.bean.bas.control;

import android.content.Context;

import cn.zendarel.garnet_data.bean.bas.second.Bas2OptionBean;

import com.zendarel.impression.R;
import com.zendarel.impression.view.option.OptionItem;
import com.zendarel.impression.view.option.three_item_option.OptionListProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选头部的三组选项控制类
 */

public class Bas2OptionHeaderControl implements OptionListProvider {


    private List<OptionItem> mHealthyScoreList = new ArrayList<>();
    private List<OptionItem> mKPITargetList = new ArrayList<>();
    private List<OptionItem> mBusinessTargetList = new ArrayList<>();


    public Bas2OptionHeaderControl(Context context){
        init(context);
    }

    /**
     * Each list is cleared before its two options are added, so a repeated call leaves two items
     * per list rather than four; items get ids 0 and 1 in that order.
     */
    private void init(Context context){
        //清除以前的信息
        mHealthyScoreList.clear();
        mHealthyScoreList.add(new Bas2OptionBean(0,context.getString(R.string.sol_bas3_healthy_score)));
        mHealthyScoreList.add(new Bas2OptionBean(1, context.getString(R.string.sol_bas3_balance_describe)));

        mKPITargetList.clear();
        mKPITargetList.add(new Bas2OptionBean(0, context.getString(R.string.sol_bas2_emphasis_client)));
        mKPITargetList.add(new Bas2OptionBean(1, context.getString(R.string.sol_bas2_platform_all_pro)));


        mBusinessTargetList.clear();
        mBusinessTargetList.add(new Bas2OptionBean(0, context.getString(R.string.sol_bas2_emphasis_client)));
        mBusinessTargetList.add(new Bas2OptionBean(1, context.getString(R.string.sol_bas2_balance_target)));
        // Only the right list starts with an item marked selected, its first one; the other two
        // lists get no selection set here.
        mBusinessTargetList.get(0).selected = true;
    }

    public void reset(){
        int i;
        for(i = 0 ;i < mHealthyScoreList.size();i ++){
            mHealthyScoreList.get(i).init();
        }
        for(i = 0 ;i < mKPITargetList.size();i ++){
            mKPITargetList.get(i).init();
        }
        for(i = 0 ;i < mBusinessTargetList.size();i ++){
            mBusinessTargetList.get(i).init();
        }
    }

    /**
     * Code 1002 commits the left list, 3002 the middle and 2002 the right; any other code commits
     * nothing.
     */
    public void confirm(int action){
        int i;
        switch (action){
            case 3002:
                for(i = 0 ;i < mKPITargetList.size();i ++){
                    mKPITargetList.get(i).commit();
                }
                break;
            case 2002:
                for(i = 0 ;i < mBusinessTargetList.size();i ++){
                    mBusinessTargetList.get(i).commit();
                }
                break;
            case 1002:
                for(i = 0 ;i < mHealthyScoreList.size();i ++){
                    mHealthyScoreList.get(i).commit();
                }
                break;
        }
    }


    @Override
    public List<OptionItem> getLeftOptionList() {
        return mHealthyScoreList;
    }

    @Override
    public List<OptionItem> getMiddleOptionList() {
        return mKPITargetList;
    }

    @Override
    public List<OptionItem> getRightOptionList() {
        return mBusinessTargetList;
    }
}
