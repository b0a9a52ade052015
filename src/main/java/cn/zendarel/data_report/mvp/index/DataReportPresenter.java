/*
 * Home screen of data reports. It fetches the user's report categories, puts the first category in
 * a header and a banner, and lists the remaining categories. initData creates the loading dialog
 * and the repository, reads the stored account name and starts loadReports. The subscriber then
 * drives DataReportView into a content, error or empty state. Taps on a banner page, a category
 * report entry or the retry view lead to DataReportDetailPresenter or to a fresh load. bannerItems
 * holds the exact list given to the banner, so click positions index into it.
 */
package cn.zendarel.data_report.mvp.index;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.zendarel.data_report.bean.DataDetailBean;
import cn.zendarel.data_report.bean.DataReportBean;
import cn.zendarel.data_report.mvp.ReportDataListener;
import cn.zendarel.data_report.mvp.detail.DataReportDetailPresenter;
import cn.zendarel.data_report.request.DataReportPresenter2;
import cn.zendarel.data_report.request.ResultSubscriber;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.BannerItemBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.view.banner.BannerViewPager;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class DataReportPresenter extends MiguBasePresenter
        implements View.OnClickListener, BannerViewPager.ItemClickListener {
    /**
     * Set to the last non-empty result. This is the same list later passed to showReportList,
     * which removes its first entry.
     */
    public List<DataReportBean.DataBean> dataBeans;
    DataReportPresenter2 reportRepository;
    private LoadingDialog mLoadingDialog;
    public String account;
    private List<BannerItemBean> bannerItems;

    @Override
    public DataReportView createView() {
        return new DataReportViewImpl(this, reportListener);
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.sol_data_report_main_title));
        mLoadingDialog = new LoadingDialog(this);
        // The dialog and repository must exist before loadReports runs, because it uses both,
        // including when onClick reruns it.
        reportRepository = new DataReportPresenter2(lifecycle);
        account = InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW");
        loadReports(account);
    }

    ReportDataListener reportListener = new ReportDataListener() {
        @Override
        public void onCategoryReportLoaded(String bannerId, DataReportBean.DataBean.CategoryReportListBean categoryReportListBean) {
            Intent intent = new Intent(DataReportPresenter.this, DataReportDetailPresenter.class);
            intent.putExtra("category_report_id", categoryReportListBean.getReportId());
            // Whatever the adapter passes as bannerId is sent to the detail screen as
            // category_name.
            intent.putExtra("category_name", bannerId);
            startActivity(intent);
        }

        @Override
        public void onPastReportLoaded(String bannerId, DataDetailBean.DataBean.PastReportBean itemBeanList) {
            // 本页面不使用
        }
    };

    public void loadReports(String accUsername) {
        // Checking isShowing avoids calling show again when a retry starts while the dialog is
        // already up.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        reportRepository.getHomePageReports(accUsername, new ResultSubscriber<List<DataReportBean.DataBean>>() {
            @Override
            protected void onSuccess(List<DataReportBean.DataBean> t) {
                onReportsLoaded(t);
            }

            protected void onReportsLoaded(List<DataReportBean.DataBean> t) {
                mLoadingDialog.dismiss();
                // A null or empty result is handled like a failed load: the error state is shown
                // and the content is hidden.
                if (t != null && t.size() >= 1) {
                    ((DataReportView) mView).setContentVisible(true);
                    ((DataReportView) mView).setPromptVisible(true);
                    dataBeans = t;

                    if (t.get(0) != null) {
                        String categoryType = t.get(0).getCategoryType();
                        // The header, title and banner are filled only when the first entry has
                        // category type "1" and at least one category report. Otherwise they keep
                        // whatever they showed before.
                        if ("1".equals(categoryType)) {
                            if (t.get(0).getCategoryReportList() != null && t.get(0).getCategoryReportList().size() > 0) {
                                List<DataReportBean.DataBean.CategoryReportListBean> temp = t.get(0).getCategoryReportList();
                                ((DataReportView) mView).showTitle(AndroidUtils.getString(t.get(0).getCategoryName()), temp.size());

                                List<BannerItemBean> banners = new ArrayList<BannerItemBean>();
                                for (int i = 0; i < temp.size(); i++) {
                                    // Each category report becomes one banner page. The last flag
                                    // is true only when the report's file type is 2.
                                    banners.add(new BannerItemBean(
                                            AndroidUtils.getString(temp.get(i).getReportId()),
                                            AndroidUtils.getString(temp.get(i).getReportCover()),
                                            AndroidUtils.getString(temp.get(i).getReportName()),
                                            AndroidUtils.getString(temp.get(i).getReportDate()),
                                            temp.get(i).getReportFileType() == 2
                                    ));
                                }

                                // Lists of 2 to 4 pages are doubled twice, so 2 pages become 8 and
                                // 4 become 16. A single page, or 5 or more, is left as it is. Each
                                // addAll of the list onto itself appends its contents as they
                                // stood before that call.
                                if (banners.size() != 1 && banners.size() < 5) {
                                    banners.addAll(banners);
                                    banners.addAll(banners);
                                }
                                showBanner(banners);
                                ((DataReportView) mView).bindHeader(t.get(0));
                            }
                        }
                    }
                    ((DataReportView) mView).showReportList(t);
                } else {
                    ((DataReportView) mView).showLoadError();
                    ((DataReportView) mView).setContentVisible(false);
                }
            }

            @Override
            public void onError(HttpError h) {
                // On failure the prompt and content are hidden. showLoadError sets state 3, and
                // setEmptyState then sets state 2 when a network connection exists or 4 when it
                // does not.
                mLoadingDialog.dismiss();
                ((DataReportView) mView).showLoadError();
                ((DataReportView) mView).setPromptVisible(false);
                ((DataReportView) mView).setContentVisible(false);
                ((DataReportView) mView).setEmptyState(NetworkUtils2.isNetworkConnected(DataReportPresenter.this));
                Log.e(TAG, "主页报告列表数据获取失败→→→→→→" + h.toString());
            }
        });
    }


    private void showBanner(List<BannerItemBean> bannerItemBeans) {
        // A null or empty list leaves the previous banner and bannerItems untouched.
        if (bannerItemBeans != null && bannerItemBeans.size() > 0) {
            bannerItems = bannerItemBeans;
            ((DataReportView) mView).showBanner(bannerItemBeans, false, this);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the padded banner list, so repeated pages map back to the same report
        // id.
        BannerItemBean itemBean = bannerItems.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("category_report_id", itemBean.getBannerId());
        bundle.putString("category_name", ((DataReportView) mView).getCategoryName());
        ActivityNavigator.startActivity(DataReportDetailPresenter.class, this, bundle);
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // The empty/error view registers this presenter as its click listener, and a tap there
        // reloads with the saved account.
        if (v.getId() == R.id.sol_eev_data_report) {
            loadReports(account);
        }
    }
}
