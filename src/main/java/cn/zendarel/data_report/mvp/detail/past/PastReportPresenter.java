/*
 * Shows the past reports carried in the fragment arguments as a list, and opens the detail screen
 * for a tapped entry. onCreate reads the report bean and the category name from the arguments, and
 * initData relies on both. initData hands the past-report list and the click listener to the view,
 * then checks the height of the laid-out list to decide whether the prompt is shown. The click
 * listener sends the category name read in onCreate and the tapped report's id to
 * DataReportDetailPresenter.
 */
package cn.zendarel.data_report.mvp.detail.past;

import android.content.Intent;
import android.os.Bundle;

import cn.zendarel.data_report.bean.DataDetailBean;
import cn.zendarel.data_report.bean.DataReportBean;
import cn.zendarel.data_report.mvp.ReportDataListener;
import cn.zendarel.data_report.mvp.detail.DataReportDetailPresenter;

import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.AndroidUtils;

public class PastReportPresenter extends LazyFragmentPresenter {
    DataDetailBean.DataBean report;
    String categoryName = "";

    @Override
    protected String getPageName() {
        return "往期";
    }

    @Override
    public PastReportView createView() {
        return new PastReportViewImpl(this.getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            report = arguments.getParcelable("FragmentKey");
            // Bundle.getString returns null when the key is absent, which replaces the
            // empty-string default.
            categoryName = arguments.getString("category_name");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState, Bundle arguments) {
        if (report != null) {
            ((PastReportView) mView).showPastReports(report.getPastReport(), itemListener);
            adjustPromptVisibility();
        }
    }


    private void adjustPromptVisibility() {
        ((PastReportView) mView).getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = AndroidUtils.getScreenHeightByContext(getActivity());
                // The prompt shows only when the list is taller than 60% of the screen. On a 2000
                // px screen the threshold is 1200, so a 1500 px list shows it and a 1000 px list
                // hides it.
                if (((PastReportView) mView).getRecyclerView().getHeight() > screenHeight * 0.6) {
                    ((PastReportView) mView).showPrompt(true);
                } else {
                    ((PastReportView) mView).showPrompt(false);
                }
            }
        });
    }

    ReportDataListener itemListener = new ReportDataListener() {
        @Override
        public void onCategoryReportLoaded(String bannerId, DataReportBean.DataBean.CategoryReportListBean categoryReportListBean) {

        }

        @Override
        public void onPastReportLoaded(String bannerId, DataDetailBean.DataBean.PastReportBean itemBeanList) {
            Intent intent = new Intent(getActivity(), DataReportDetailPresenter.class);
            intent.putExtra("category_name", categoryName);
            intent.putExtra("category_report_id", itemBeanList.getReportId());
            startActivity(intent);
        }
    };
}
