/*
 * Shows the first tab of the report detail pager. onCreate reads the report and category name that
 * DataReportDetailViewImpl puts into the fragment's arguments. initData then passes the report to
 * the view created by createDetailView. Nothing is shown when the arguments have no report.
 */
package cn.zendarel.data_report.mvp.detail.fragment;

import android.os.Bundle;
import android.util.Log;

import cn.zendarel.data_report.bean.DataDetailBean;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.AndroidUtils;

public class DetailFragment extends LazyFragmentPresenter {
    DataDetailBean.DataBean dataBean;
    private String categoryName;

    @Override
    public MvpView createView() {
        // The view built here is later cast back to DetailView in initData.
        return createDetailView();
    }

    @Override
    protected String getPageName() {
        return "详情";
    }

    public DetailView createDetailView() {
        return new DetailFragmentView(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads the same keys that showDetail writes with putArguments.
            dataBean = bundle.getParcelable("FragmentKey");
            Log.i("Fragment", "DetailFragment  Data=====" + dataBean.toString());
            categoryName = bundle.getString("category_name");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState, Bundle args) {
        // If the arguments carried no report, the page stays with its empty layout.
        if (dataBean != null) {
            ((DetailView) mView).showReportInfo(dataBean);
            ((DetailView) mView).showExperience(AndroidUtils.getString(categoryName));
        }
    }
}
