/*
 * Builds a multi-select filter panel: setData fills a CheckBoxGroupEx with one CheckBox per
 * FilterBean of a FilterGroupBean and wires three kinds of clicks. A box click keeps the
 * select-all/unselect-all label in step and refuses to let the last checked box be cleared; the
 * status label checks or clears every box; the confirm label copies box states back into the beans
 * and reports the chosen labels and values to the listener. Boxes and beans share indexes, so
 * mCheckBoxList must stay aligned with getValues(), and bean flags change only on confirm. setData
 * must run before the helpers, which read mCheckBoxList and mFilterGroupBean.
 */
package com.zendarel.datamarket.module.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.bean.FilterBean;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.util.DisplayUtil;
import com.zendarel.datamarket.util.ToastUtil;
import com.zendarel.datamarket.view.CheckBoxGroupEx;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName MultiSelectedFilterPopView
 * @Desc 弹框多选筛选容器
 */
public class MultiSelectedFilterPopView extends LinearLayout {
    private CheckBoxGroupEx mCBGroup;
    private Context mContext;
    //每一条筛选条件数据
    private FilterGroupBean mFilterGroupBean;
    //确定按钮
    private TextView mConfirmTv;
    //是否全选状态
    private boolean isSelectedAll;
    //全选/取消全选按钮
    private TextView mSelectedStatusTv;
    //筛选的组
    private List<CheckBox> mCheckBoxList;


    public MultiSelectedFilterPopView(Context context) {
        super(context);
        initView(context);
    }

    public MultiSelectedFilterPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiSelectedFilterPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * view 初始化
     */
    private void initView(Context context) {
        this.mContext = context;
        // Inflates the layout into this view itself, so the three children looked up below belong
        // to this LinearLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dm_view_multi_select_filter, this);
        mCBGroup = (CheckBoxGroupEx) view.findViewById(R.id.dm_cb_group);
        mConfirmTv = (TextView) view.findViewById(R.id.dm_confirm_tv);
        mSelectedStatusTv = (TextView) view.findViewById(R.id.dm_selected_status_tv);
    }

    /**
     * 更新数据
     */
    public void setData(FilterGroupBean data) {
        if (null != data) {
            this.mFilterGroupBean = data;
            // 初始化数据
            mCheckBoxList = new ArrayList<>();
            int marginL = DisplayUtil.dip2px(mContext, 10);
            int marginT = DisplayUtil.dip2px(mContext, 10);
            // Each box plus marginL on both sides adds up to a third of the screen width, so three
            // boxes fit per row (integer division may leave a few pixels over).
            int width = DisplayUtil.getScreeWidth(mContext) / 3 - marginL * 2;
            final List<FilterBean> filterList = mFilterGroupBean.getValues();
            for (int i = 0; i < filterList.size(); i++) {
                final int index = i;
                // Inflated without a parent; the real layout params are supplied at addView.
                final CheckBox checkBox = (CheckBox) LayoutInflater.from(mContext).inflate(R.layout.dm_module_check_box_filter, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, mContext.getResources().getDimensionPixelSize(R.dimen.dm_arc_filter_view_height));
                layoutParams.setMargins(marginL, 0, marginL, marginT * 2);
                checkBox.setText(filterList.get(i).getLabel());
                // The initial state comes from the bean, so reopening the panel shows the last
                // confirmed choice.
                checkBox.setChecked(mFilterGroupBean.getValues().get(i).isSelected());
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        // The box has already toggled itself before onClick runs, so isChecked()
                        // is the new state and this call re-applies the same value.
                        updateCheckboxStatus(index, checkBox.isChecked());
                        //校验
                        if (checkBox.isChecked() || !checkAllStatus(false)) {
                            // The status label names the action it offers: when every box is
                            // checked it offers to unselect all, otherwise to select all.
                            if (checkAllStatus(true)) {
                                isSelectedAll = true;
                                mSelectedStatusTv.setText(R.string.dm_all_unselected);
                            } else {
                                isSelectedAll = false;
                                mSelectedStatusTv.setText(R.string.dm_all_selected);
                            }
                        } else {
                            updateCheckboxStatus(index, true);
                            checkBox.setChecked(true);
                            ToastUtil.showMessage(mContext,"该筛选条件至少需要选择一个选项！");
                        }
                    }
                });
                mCheckBoxList.add(checkBox);
                mCBGroup.addView(checkBox, layoutParams);
            }
            // Sets the initial flag and label from the bean states; an empty values list counts as
            // all selected because checkAllStatus finds no unchecked box.
            isSelectedAll = checkAllStatus(true);
            if (isSelectedAll) {
                mSelectedStatusTv.setText(R.string.dm_all_unselected);
            } else {
                mSelectedStatusTv.setText(R.string.dm_all_selected);
            }
            mSelectedStatusTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    // The label is flipped before the boxes change, so it matches the state after
                    // setAllStatus. Clearing all here leaves no box checked, which the confirm
                    // click then refuses.
                    if (!isSelectedAll) {
                        mSelectedStatusTv.setText(R.string.dm_all_unselected);
                    } else {
                        mSelectedStatusTv.setText(R.string.dm_all_selected);
                    }
                    setAllStatus(!isSelectedAll);
                    isSelectedAll = !isSelectedAll;
                }
            });
            mConfirmTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    // Blocks confirm while no box is checked; otherwise the beans are updated
                    // first so getSelectedLabel reads the confirmed states.
                    if (checkAllStatus(false)) {
                        ToastUtil.showMessage(mContext,"该筛选条件至少需要选择一个选项！");
                    } else {
                        updateData();
                        if (null != listener) {
                            // Labels go as the first argument and values as the second, each
                            // comma-joined in bean order.
                            listener.OnMultiFilterSeleccted(getSelectedLabel(false), getSelectedLabel(true));
                        }
                    }
                }
            });
        }
    }

    /**
     * 更新数据
     */
    private void updateData() {
        // Copies by index, relying on mCheckBoxList having been built from the same values list.
        for (int i = 0; i < mCheckBoxList.size(); i++) {
            mFilterGroupBean.getValues().get(i).setSelected(mCheckBoxList.get(i).isChecked());
        }
    }

    /**
     * 更新标签的选中状态
     */
    public void updateCheckboxStatus(int index, boolean isChecked) {
        // The index must be inside the list built by setData; before setData mCheckBoxList is null
        // and this call throws.
        mCheckBoxList.get(index).setChecked(isChecked);
    }

    /**
     * 获取选中状态的 label（或 value）集合，以逗号分隔
     */
    private String getSelectedLabel(boolean isValue) {
        // Reads the bean flags, not the boxes, so the result reflects the last updateData call.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mFilterGroupBean.getValues().size(); i++) {
            if (mFilterGroupBean.getValues().get(i).isSelected()) {
                if (isValue) {
                    sb.append(mFilterGroupBean.getValues().get(i).getValue());
                } else {
                    sb.append(mFilterGroupBean.getValues().get(i).getLabel());
                }
                sb.append(",");
            }
        }
        // Every selected entry adds a trailing comma, which is cut off: selected labels A and C
        // give "A,C," and then "A,C"; if the text starts with a comma that one is dropped too, and
        // no selection yields "".
        String resultLabel = sb.length() > 0 ? sb.toString().startsWith(",") ?
                sb.toString().substring(1, sb.length() - 1) : sb.toString().substring(0, sb.length() - 1) : "";
        return resultLabel;
    }

    /**
     * 批量改变选中状态
     */
    private void batchChangeCheckStatus(boolean isChecked) {
        for (int i = 2; i < mFilterGroupBean.getValues().size(); i++) {
            updateCheckboxStatus(i, isChecked);
        }
    }

    /**
     * 检查全选（全不选）状态
     *
     * @param isEqual true 检查是否全选，false 检查是否全不选
     */
    private boolean checkAllStatus(boolean isEqual) {
        // With isEqual true it returns false at the first unchecked box, so true means all
        // checked; with false it returns false at the first checked box, so true means none
        // checked. It loops by bean count and indexes mCheckBoxList with the same i.
        boolean isCommon = false;
        for (int i = 0; i < mFilterGroupBean.getValues().size(); i++) {
            if (isEqual ? !mCheckBoxList.get(i).isChecked() : mCheckBoxList.get(i).isChecked())
                return isCommon;
        }
        isCommon = true;
        return isCommon;
    }

    /**
     * 全选和非全选状态
     */
    private void setAllStatus(boolean isChecked) {
        // Only the boxes change here; bean flags stay as they are until confirm.
        if (mFilterGroupBean != null && mFilterGroupBean.getValues() != null) {
            for (int i = 0; i < mFilterGroupBean.getValues().size(); i++) {
                updateCheckboxStatus(i, isChecked);
            }
        }
    }

    /**
     * 回调结果
     */
    private OnMultiFilterSelecctedListener listener;

    public void setOnMultiFilterSelecctedListener(OnMultiFilterSelecctedListener Listener) {
        this.listener = Listener;
    }

    /**
     * 回调函数
     */
    public interface OnMultiFilterSelecctedListener {
        /**
         * selectedResult carries the joined labels and selectedValue the joined values.
         */
        void OnMultiFilterSeleccted(String selectedResult, String selectedValue);
    }
}
