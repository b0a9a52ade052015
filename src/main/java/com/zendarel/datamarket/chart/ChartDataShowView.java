/*
 * Compound view showing a title above a ListView of DataShowBean rows. The first non-empty list
 * creates a DataShowAdapter and binds it to the ListView, and later lists are handed to that same
 * adapter, so the ListView keeps one adapter for its lifetime.
 */
package com.zendarel.datamarket.chart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendarel.datamarket.R;

import java.util.List;

public class ChartDataShowView extends LinearLayout{

    private Context mContext;
    private TextView mDataTitleTv;
    private ListView mDataContentLv;
    private DataShowAdapter dataAdapter;
    public ChartDataShowView(Context context) {
        super(context);
        init(context);
    }

    public ChartDataShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartDataShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors funnel here; inflating with this as root attaches the layout's views
     * to this LinearLayout, so the lookups below search those children.
     */
    private void init(Context context){
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dm_view_chart_data_show, this);
        mDataTitleTv = (TextView) view.findViewById(R.id.dm_data_title_tv);
        mDataContentLv = (ListView) view.findViewById(R.id.dm_data_content_lv);
    }

    /**
     * An empty title keeps the previous title, and a null or empty list leaves the rows already
     * shown untouched, so nothing can be cleared through this method.
     */
    public void setData(String title, List<DataShowBean> list){
        if (!TextUtils.isEmpty(title)){
            mDataTitleTv.setText(title);
        }
        if (list != null && list.size()>0){
            if (dataAdapter == null){
                dataAdapter = new DataShowAdapter(mContext, list);
                mDataContentLv.setAdapter(dataAdapter);
            }else {
                updateData(list);
            }
        }
    }

    private void updateData(List<DataShowBean> list){
        dataAdapter.updateData(list);
    }
}
