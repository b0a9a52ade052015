/*
 * Defines what the detail page view shows: the report's info and an experience line.
 */
package cn.zendarel.data_report.mvp.detail.fragment;

import cn.zendarel.data_report.bean.DataDetailBean;

import com.zendarel.frame.mvp.MvpView;

public interface DetailView extends MvpView {
    void showReportInfo(DataDetailBean.DataBean data);
    void showExperience(String package_names);
}
