/*
 * Declares the operations index screen: count texts for servers, network devices, alerts and the
 * engine, an empty state, and listeners for the header selection and the clickable alert sections.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.view.View;

import cn.zendarel.garnet_data.mvp.opera.view.widgets.OperIndexHeader;

import com.zendarel.frame.mvp.MvpView;

public interface OperIndexView extends MvpView{
    void setServerCounts(String server, String netDevice);
    void setWarnCounts(String warn, String warnDeleted);
    void setEmptyVisible(boolean visible);
    void setEngineCounts(String undoneCount, String doingCount, String totalCount);
    void setOnSelectListener(OperIndexHeader.OnIndexSelectListener listener);
    void setOnClickListener(View.OnClickListener listener);
}
