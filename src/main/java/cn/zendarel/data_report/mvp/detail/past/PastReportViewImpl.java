/*
 * Android view for the past-report fragment that binds the list and prompt widgets from its
 * layout, feeds past reports to a ProductTestAdapter in a vertical list, and toggles the prompt.
 * initView must run before showPastReports, getRecyclerView or showPrompt, because those read the
 * fields it fills.
 */
package cn.zendarel.data_report.mvp.detail.past;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.data_report.adapter.ProductTestAdapter;
import cn.zendarel.data_report.bean.DataDetailBean;
import cn.zendarel.data_report.bean.LayoutManagerUtils;
import cn.zendarel.data_report.mvp.ReportDataListener;

import com.zendarel.impression.R;

import java.util.List;

public class PastReportViewImpl implements PastReportView {
    RecyclerView recyclerView;
    ProductTestAdapter adapter;
    Activity activity;
    TextView promptView;

    public PastReportViewImpl(Activity context) {
        activity = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_last_fragment;
    }

    @Override
    public void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.sol_rv_last_report);
        promptView = (TextView) rootView.findViewById(R.id.sol_tv_prompt);
    }


    @Override
    public void showPastReports(List<DataDetailBean.DataBean.PastReportBean> pastReport, ReportDataListener reportDataListener) {
        // The adapter and layout manager are set up once, on the first call. Later calls only
        // replace the data, so the listener from the first call is kept and later listeners are
        // ignored.
        if (adapter == null) {
            adapter = new ProductTestAdapter(activity, reportDataListener);
            new LayoutManagerUtils().linearLayoutVert(activity, recyclerView);
            recyclerView.setAdapter(adapter);
        }
        adapter.setPastReports(pastReport);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void showPrompt(boolean visible) {
        if (visible) {
            promptView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden prompt takes no space.
            promptView.setVisibility(View.GONE);
        }
    }
}
