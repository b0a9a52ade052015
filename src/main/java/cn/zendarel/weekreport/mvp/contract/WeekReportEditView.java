/*
 * Contract for a screen that shows one project's work entries, together with the week type they
 * belong to.
 */
package cn.zendarel.weekreport.mvp.contract;

import cn.zendarel.weekreport.bean.WeeklyWorkDetail;

import com.zendarel.frame.mvp.MvpView;

import java.util.List;

public interface WeekReportEditView extends MvpView {
    /**
     * 显示一周详情任务
     */
    void showWorkDetails(List<WeeklyWorkDetail> workDetails, int type);

}
