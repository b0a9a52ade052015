/*
 * Binds the operations index layout: initView finds the header, seven count texts, three clickable
 * alert sections and two empty-state views, and the interface methods then write strings into
 * those texts or forward listeners. Counts arrive as ready-made strings, so all formatting happens
 * in the caller. initView must run first, since every other method except getLayoutId dereferences
 * fields it sets.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.opera.view.widgets.OperIndexHeader;

import com.zendarel.impression.R;

public class OperIndexViewImpl implements OperIndexView {

    private OperIndexHeader headerView;
    private View mEmptyView;
    private View emptyTopView;
    private LinearLayout todayWarnLayout;
    private LinearLayout serverWarnLayout;
    private LinearLayout netWarnLayout;
    private TextView serverCountTv, netDeviceCountTv, warnCountTv, warnDeletedCountTv, engineCountTv, engineUndoneCountTv, engineDoneCountTv;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_oper_index;
    }

    @Override
    public void initView(View v) {
        headerView = (OperIndexHeader) v.findViewById(R.id.sol_operHeaderView);

        serverCountTv = (TextView) v.findViewById(R.id.sol_tv_server_count);
        netDeviceCountTv = (TextView) v.findViewById(R.id.sol_tv_netdevice_count);
        warnCountTv = (TextView) v.findViewById(R.id.sol_tv_warn_count);
        engineCountTv = (TextView) v.findViewById(R.id.sol_tv_engine_count);
        warnDeletedCountTv = (TextView) v.findViewById(R.id.sol_tv_warn_deleted_count);
        engineUndoneCountTv = (TextView) v.findViewById(R.id.sol_tv_engine_undone_count);
        engineDoneCountTv = (TextView) v.findViewById(R.id.sol_tv_engine_done_count);

        todayWarnLayout = (LinearLayout) v.findViewById(R.id.sol_lyt_today_warn);
        serverWarnLayout = (LinearLayout) v.findViewById(R.id.sol_warn_server_lyt);
        netWarnLayout = (LinearLayout) v.findViewById(R.id.sol_warn_net_lyt);
        mEmptyView = v.findViewById(R.id.sol_empty_index_view);
        emptyTopView = v.findViewById(R.id.sol_empty_top_index_view);

    }

    @Override
    public void setOnSelectListener(OperIndexHeader.OnIndexSelectListener listener) {
        headerView.setOnSelectListener(listener);
    }

    /**
     * One listener serves all three sections, so its onClick must tell them apart, for example by
     * the clicked view's id.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        todayWarnLayout.setOnClickListener(listener);
        serverWarnLayout.setOnClickListener(listener);
        netWarnLayout.setOnClickListener(listener);
    }

    /**
     * Writes the strings as given; TextView shows an empty text for a null argument.
     */
    @Override
    public void setServerCounts(String serviceCount, String netDeviceCount) {
        serverCountTv.setText(serviceCount);
        netDeviceCountTv.setText(netDeviceCount);
    }

    @Override
    public void setWarnCounts(String undealCount, String dealedCount) {
        warnCountTv.setText(undealCount);
        warnDeletedCountTv.setText(dealedCount);
    }

    /**
     * Arguments fill the engine texts by position: undone goes to engineCountTv, doing to
     * engineUndoneCountTv and total to engineDoneCountTv, so callers must keep that order.
     */
    @Override
    public void setEngineCounts(String undone, String doing, String total) {
        engineCountTv.setText(undone);
        engineUndoneCountTv.setText(doing);
        engineDoneCountTv.setText(total);
    }

    /**
     * Both empty views switch together; GONE rather than INVISIBLE removes them from the layout so
     * they take no space when hidden.
     */
    @Override
    public void setEmptyVisible(boolean show) {
        if (show) {
            mEmptyView.setVisibility(View.VISIBLE);
            emptyTopView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            emptyTopView.setVisibility(View.GONE);
        }
    }
}
