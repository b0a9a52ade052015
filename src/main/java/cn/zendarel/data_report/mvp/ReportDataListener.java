package cn.zendarel.data_report.mvp;

import cn.zendarel.data_report.bean.DataDetailBean;
import cn.zendarel.data_report.bean.DataReportBean;

/**
 * 过往报告、分类报告数据回调
 */
public interface ReportDataListener {
    /**
     * 过往报告
     */
    void onPastReportLoaded(String categotyId, DataDetailBean.DataBean.PastReportBean bean);

    /**
     * 分类报告
     */
    void onCategoryReportLoaded(String categotyId, DataReportBean.DataBean.CategoryReportListBean bean);
}
