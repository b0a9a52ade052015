/*
 * Display operations the past-report presenter uses to fill the list, reach the list widget for
 * measuring, and toggle the prompt.
 */
package cn.zendarel.data_report.mvp.detail.past;

import android.support.v7.widget.RecyclerView;

import cn.zendarel.data_report.bean.DataDetailBean;
import cn.zendarel.data_report.mvp.ReportDataListener;

import com.zendarel.frame.mvp.MvpView;

import java.util.List;

public interface PastReportView extends MvpView {

    void showPastReports(List<DataDetailBean.DataBean.PastReportBean> pastReport, ReportDataListener reportDataListener);

    RecyclerView getRecyclerView();

    void showPrompt(boolean visible);
}
