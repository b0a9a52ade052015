/*
 * A linear layout that inflates a date label and a grid list, then fills them from a
 * ClientGroupDataBean. The adapter is created on the first call whose bean carries a non-empty
 * data list. Later calls hand the new list to that adapter. A null bean leaves the label and list
 * as they were.
 */
package com.zendarel.datamarket.module.tab_main;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.bean.ClientGroupDataBean;
import com.zendarel.datamarket.view.AutoHeightRecycleView;

public class ClientDetailView extends LinearLayout {
    private Context mContext;
    private AutoHeightRecycleView mClientDataRv;
    private TextView mClientDate;
    private BannerDataDetailRVAdapter mAdapter;
    private int mDataType = 0;

    public ClientDetailView(Context context) {
        super(context);
        initView(context);
    }

    public ClientDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public ClientDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this view as the root attaches the layout's children directly to it.
     */
    private void initView(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dm_view_client_detail, this);
        mClientDate = (TextView) contentView.findViewById(R.id.dm_client_date_tv);
        mClientDataRv = (AutoHeightRecycleView) contentView.findViewById(R.id.dm_detail_data_rv);

    }


    /**
     * A new GridLayoutManager with spanCount columns is installed on every call, before the null
     * check.
     */
    public void setClientData(ClientGroupDataBean clientData, int spanCount,int itemLayout) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
       mClientDataRv.setLayoutManager(gridLayoutManager);
        if (clientData != null) {
            // The label shows the dm_data_date string followed by the bean's date.
            mClientDate.setText(getResources().getString(R.string.dm_data_date) + clientData.getDate());
            if (mAdapter == null) {
                if (clientData.getData() !=null && clientData.getData().size() > 0){
                   mAdapter = new BannerDataDetailRVAdapter(getContext(), clientData.getData(),itemLayout);

                }
               // If the list was null or empty, mAdapter is still null here, so no adapter is set
               // and the next call tries creation again.
               mClientDataRv.setAdapter(mAdapter);
            } else {
                // itemLayout is used only when the adapter is created, so later calls keep the
                // first call's item layout.
                mAdapter.updateData(clientData.getData());
            }
        }
    }

    public BannerDataDetailRVAdapter getAdapter() {
        return mAdapter;
    }
}
