/*
 * Android view for the home report screen. It binds the header texts, banner, report list, prompt,
 * scroll container and empty/error view, and switches between the scroll content and the
 * empty/error view. initView must run first, because it creates the list adapter on the
 * presenter's base context and registers the presenter as the empty view's click listener. The
 * category name kept here is what banner clicks send to the detail screen.
 */
package cn.zendarel.data_report.mvp.index;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.data_report.adapter.ReportListAdapter;
import cn.zendarel.data_report.bean.DataReportBean;
import cn.zendarel.data_report.bean.LayoutManagerUtils;
import cn.zendarel.data_report.mvp.ReportDataListener;

import com.zendarel.impression.R;
import com.zendarel.impression.bean.BannerItemBean;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.banner.BannerViewPager;
import com.zendarel.impression.view.banner.transformer.MyPageTransformer;

import java.util.List;

public class DataReportViewImpl implements DataReportView {
    /**
     * Cleared after the first bindHeader, so later loads keep the first header texts. showTitle
     * ignores this flag.
     */
    boolean isFirstLoad = true;
    public TextView titleView;
    public TextView countView;
    RecyclerView recyclerView;
    ReportListAdapter adapter;
    DataReportPresenter presenter;
    BannerViewPager bannerView;
    ReportDataListener listener;
    public TextView promptView;
    NestedScrollView scrollView;
    EmptyErrorView emptyView;
    String categoryName = "";

    public DataReportViewImpl(DataReportPresenter dataReportPresenter, ReportDataListener reportListener) {
        this.presenter = dataReportPresenter;
        this.listener = reportListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_data_report_presenter;
    }

    @Override
    public void initView(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.sol_tv_search_test);
        countView = (TextView) rootView.findViewById(R.id.sol_tv_search_test_number);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.sol_rv_Test);
        new LayoutManagerUtils().linearLayoutVert(presenter.getBaseContext(), recyclerView);
        adapter = new ReportListAdapter(presenter.getBaseContext(), listener);
        recyclerView.setAdapter(adapter);
        bannerView = (BannerViewPager) rootView.findViewById(R.id.sol_bv_data_report_top_view);

        promptView = (TextView) rootView.findViewById(R.id.sol_tv_prompt);

        scrollView = (NestedScrollView) rootView.findViewById(R.id.sol_nsv_NestedScrollView);

        emptyView = (EmptyErrorView) rootView.findViewById(R.id.sol_eev_data_report);
        emptyView.setOnClickListener(presenter);

    }

    @Override
    public void bindHeader(DataReportBean.DataBean dataBean) {
        // The category name is updated on every call, even when the texts are not.
        categoryName = dataBean.getCategoryName();
        if (isFirstLoad) {
            titleView.setText(dataBean.getCategoryName());
            countView.setText(dataBean.getCategoryCount());
            isFirstLoad = false;
        }
    }

    @Override
    public void showBanner(List<BannerItemBean> bannerItemBeans, boolean autoPlay, BannerViewPager.ItemClickListener listener) {
        bannerView.setDataWithIndicators(bannerItemBeans, false, 2, null)
                .setPageTransformer(new MyPageTransformer())
                .setAutoPlay(autoPlay)
                .setItemClickListener(listener)
                .setTitleEnabled(false);
    }

    @Override
    public void showTitle(String titleString, int count) {
        titleView.setText(titleString);
        // Prefixing the empty string turns the count into a String, so setText treats it as text.
        countView.setText("" + count);
    }

    @Override
    public void setPromptVisible(boolean visible) {
        promptView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showLoadError() {
        emptyView.setState(3);
    }

    @Override
    public void setEmptyState(boolean b) {
        // Maps the presenter's connectivity flag to empty-view state 2 when connected and 4 when
        // not.
        emptyView.setState(b ? 2 : 4);
    }

    @Override
    public void setContentVisible(boolean visible) {
        // The scroll content and the empty/error view are always set to opposite visibility.
        scrollView.setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showReportList(List<DataReportBean.DataBean> t) {
        // Removes the first category, which the presenter uses for the header and banner, before
        // handing the rest to the adapter. The list is changed in place, so the presenter's
        // dataBeans loses that entry too. A single-entry list leaves the adapter with an empty
        // list.
        t.remove(0);
        adapter.setReports(t);
    }

    @Override
    public String getCategoryName() {
        // Null, empty or whitespace-only names come back as the empty string.
        return categoryName != null && categoryName.trim().length() > 0 ? categoryName : "";
    }
}
