/*
 * A horizontal filter menu item made of a name label and an arrow icon, inflated from a layout.
 * Its text colour and arrow drawable show one of three states, set through
 * updateChildFilterStatus. Every constructor goes through initView, so both child views exist
 * before any status update.
 */
package com.zendarel.datamarket.module.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.datamarket.R;

/**
 * 综合排行 整体筛选条件 一级菜单
 *
 */
public class ChildFilterView extends LinearLayout {

    /**
     * 菜单状态 未选中
     */
    public static final int STATUS_UNSELECTED = 1;

    /**
     * 菜单状态 选中中
     */
    public static final int STATUS_SELECTING = 2;

    /**
     * 菜单状态 选中后
     */
    public static final int STATUS_SELECTED = 3;

    private Context mContext;
    private TextView mNameTv;
    private ImageView mArrowIv;

    public ChildFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ChildFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public ChildFilterView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        // Inflating with this as root attaches the layout's views to this layout, so the lookups
        // below find them here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dm_view_hori_child_filter, this);

        mNameTv = (TextView)view.findViewById(R.id.dm_filter_name_tv);
        mArrowIv = (ImageView)view.findViewById(R.id.dm_filter_arrow_iv);
    }

    /**
     * Unselected uses dark text and a black down arrow, selecting uses accent text and a blue up
     * arrow, and selected uses accent text and a blue down arrow; any other status value changes
     * no style. A null or empty name keeps the current text, so callers pass "" to change only the
     * style.
     */
    public void updateChildFilterStatus(String name, int status){
        if(status == STATUS_UNSELECTED){
            mNameTv.setTextColor(getResources().getColor(R.color.dm_text_color_33));
            mArrowIv.setImageResource(R.drawable.dm_filter_down_arrow_black);
        }else if (status == STATUS_SELECTING){
            mNameTv.setTextColor(getResources().getColor(R.color.dm_text_other));
            mArrowIv.setImageResource(R.drawable.dm_filter_up_arrow_blue);
        }else if (status == STATUS_SELECTED){
            mNameTv.setTextColor(getResources().getColor(R.color.dm_text_other));
            mArrowIv.setImageResource(R.drawable.dm_filter_down_arrow_blue);
        }
        if (!TextUtils.isEmpty(name))
            mNameTv.setText(name);
    }
}
