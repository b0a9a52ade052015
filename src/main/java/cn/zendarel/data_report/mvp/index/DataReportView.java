/*
 * Display operations the home report presenter calls to show the header, a banner of category
 * reports, the report list, a prompt, and the load-error or empty state.
 */
package cn.zendarel.data_report.mvp.index;

import cn.zendarel.data_report.bean.DataReportBean;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.bean.BannerItemBean;
import com.zendarel.impression.view.banner.BannerViewPager;

import java.util.List;

public interface DataReportView extends MvpView {

    void showTitle(String categoryName, int categoryCount);

    void showBanner(List<BannerItemBean> bannerItemBeans, boolean autoPlay, BannerViewPager.ItemClickListener listener);

    /**
     * Receives whether a network connection is available when a load fails.
     */
    void setEmptyState(boolean b);

    void bindHeader(DataReportBean.DataBean dataBean);

    String getCategoryName();

    void showReportList(List<DataReportBean.DataBean> t);

    void setPromptVisible(boolean visible);

    void showLoadError();

    void setContentVisible(boolean visible);

}
