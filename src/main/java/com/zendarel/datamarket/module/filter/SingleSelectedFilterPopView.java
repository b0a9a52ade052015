/*
 * Builds a single-choice filter panel as a RadioGroupEx: setData adds one RadioButton per
 * FilterBean, and each click makes that option the only checked one, in both the buttons and the
 * beans, before calling the listener. radioButtons and the bean list share indexes, which
 * updateCheckStatus relies on. A lock flag set through setIsLockSelected makes setData preselect
 * the first option and lets clicks on one particular value be refused with a tip.
 */
package com.zendarel.datamarket.module.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.bean.FilterBean;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.util.DisplayUtil;
import com.zendarel.datamarket.util.ToastUtil;
import com.zendarel.datamarket.view.RadioGroupEx;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName SingleSelectedFilterPopView
 * @Desc 弹框单选筛选容器
 */
public class SingleSelectedFilterPopView extends RadioGroupEx {
    //上下文
    private Context mContext;
    //每一条筛选条件数据
    private FilterGroupBean mFilterGroupBean;
    //选择是否锁定
    private boolean mIsLockSelect = false;
    //RadioButton 集合
    private List<RadioButton> radioButtons;

    public SingleSelectedFilterPopView(Context context) {
        super(context);
        initView(context);
    }

    public SingleSelectedFilterPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * view 初始化
     */
    private void initView(Context context) {
        this.mContext = context;
        setBackgroundColor(getResources().getColor(R.color.dm_white));
    }


    /**
     * 设置选择是否锁定
     */
    public void setIsLockSelected(boolean isLock) {
        // Read in setData and again at each click, so it must be set before setData for the first
        // option to be preselected.
        this.mIsLockSelect = isLock;
    }

    /**
     * setData
     */
    public void setData(FilterGroupBean data) {
        // Reset even when data is null, leaving no buttons tracked.
        radioButtons = new ArrayList<>();
        if (null != data) {
            this.mFilterGroupBean = data;
            int marginL = DisplayUtil.dip2px(mContext, 10);
            int marginT = DisplayUtil.dip2px(mContext, 10);
            // Each button plus its two side margins takes a third of the screen width, giving
            // three per row.
            int width = DisplayUtil.getScreeWidth(mContext) / 3 - marginL * 2;
            final List<FilterBean> filterList = mFilterGroupBean.getValues();
            for (int i = 0; i < filterList.size(); i++) {
                final int index = i;
                final RadioButton radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.dm_module_radio_button_filter, null);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(width, mContext.getResources().getDimensionPixelSize(R.dimen.dm_arc_filter_view_height));
                layoutParams.setMargins(marginL, marginT, marginL, marginT);
                radioButton.setText(filterList.get(i).getLabel());
                radioButton.setChecked(mFilterGroupBean.getValues().get(i).isSelected());
                radioButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UEMAgent.onClick(view);
                        // Reduces to: locked and this option's value equals the fixed text; then
                        // the tip shows and the button is unchecked, so that option cannot be
                        // picked while locked. Any other click, or any click while unlocked,
                        // selects the option.
                        if (mIsLockSelect && (!mIsLockSelect || mFilterGroupBean.getValues().get(index).getValue().equals("全国分省"))) {
                            ToastUtil.showMessage(mContext, R.string.dm_provence_tip);
                            radioButton.setChecked(false);
                        } else {
                            // Selection is applied by updateCheckStatus, which also writes the
                            // bean flags at once; unlike the multi-select panel there is no
                            // confirm step.
                            updateCheckStatus(index);
                            radioButton.setChecked(true);
                            if(null != listener){
                                // Passes the label, value and index of the clicked option.
                                listener.OnSingleFilterSeleccted(mFilterGroupBean.getValues().get(index).getLabel(),mFilterGroupBean.getValues().get(index).getValue(),index);
                            }
                        }
                    }
                });
                addView(radioButton, layoutParams);
                radioButtons.add(radioButton);
            }
            if (mIsLockSelect){
                // Overrides whatever the beans marked as selected with the first option.
                updateCheckStatus(0);
            }

        }
    }

    /**
     * 更新数据
     */
    public void updateCheckStatus(int checkedIndex) {
        // Loops by bean count and indexes radioButtons with the same i; e.g. checkedIndex 2 with
        // four options leaves only button and bean 2 selected, and an index outside the range
        // clears them all.
        for (int i = 0; i < mFilterGroupBean.getValues().size(); i++) {
            if (i == checkedIndex){
                radioButtons.get(i).setChecked(true);
                mFilterGroupBean.getValues().get(i).setSelected(true);
            }else {
                radioButtons.get(i).setChecked(false);
                mFilterGroupBean.getValues().get(i).setSelected(false);
            }
        }
    }

    /**
     * 回调函数
     */
    private OnSingleFilterSelecctedListener listener;

    public void setOnSingleFilterSelecctedListener(OnSingleFilterSelecctedListener listener) {
        this.listener = listener;
    }

    /**
     * 回调接口
     */
    public interface OnSingleFilterSelecctedListener{
            /**
             * currentIndex is the position in getValues() of the picked option.
             */
            void OnSingleFilterSeleccted(String selectedResult, String selectedValue, int currentIndex);
    }
}
