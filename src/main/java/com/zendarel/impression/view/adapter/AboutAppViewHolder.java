/*
 * Renders one row of an about-app list: it supplies the row layout, caches the content and time
 * TextViews in initView, fills them from a DataIndexBean in bindData, and sends row clicks to the
 * presenter's OnFuncClickListener. initView has to run before bindData, since bindData writes to
 * the views it caches.
 */
package com.zendarel.impression.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.DataIndexBean;
import com.zendarel.impression.mvp.presenter.AppFuncListPresenter;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * 关于这页面item
 */
public class AboutAppViewHolder implements ItemRenderer<DataIndexBean>, View.OnClickListener {
    private Context mContext;
    private TextView contentView;
    private TextView timeView;
    private DataIndexBean item;
    private AppFuncListPresenter.OnFuncClickListener listener;

    public AboutAppViewHolder(Context context, AppFuncListPresenter.OnFuncClickListener listener) {
        mContext = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_item_about_app;
    }

    @Override
    public void initView(View view) {
        contentView = (TextView) view.findViewById(R.id.sol_about_app_content_tv);
        timeView = (TextView) view.findViewById(R.id.sol_about_app_time_tv);
        view.setOnClickListener(this);
    }

    @Override
    public void setUp() {

    }

    @Override
    public void bindData(DataIndexBean data, int position) {
        // Keeps the bean so onClick reports whichever item was bound most recently; a click before
        // any bind would pass null.
        item = data;
        contentView.setText(item.itemName);
        timeView.setText(item.actionTime);
    }

    @Override
    public void onClick(View v) {
        // The view goes to UEMAgent first, then the stored item goes to the listener.
        UEMAgent.onClick(v);
        listener.onFuncClick(item);
    }
}
