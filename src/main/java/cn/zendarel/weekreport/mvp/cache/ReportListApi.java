/*
 * Wraps three report queries, summary, list and statistics, behind one shared instance held in the
 * field named query. Each method passes its arguments unchanged to the matching API call and runs
 * it through the service's execute method, delivering the result to the given subscriber.
 */
package cn.zendarel.weekreport.mvp.cache;

import cn.zendarel.weekreport.api.WeekReportService;
import cn.zendarel.weekreport.api.WeekReportSubscriber;
import cn.zendarel.weekreport.bean.WeekReportDetail;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Desc：周报api封装
 */
public final class ReportListApi {

    public static final ReportListApi query = new ReportListApi();

    /**
     * The private constructor keeps query as the only instance.
     */
    private ReportListApi() {
    }

    /**
     * A null session id is forwarded as is; the count and both flags are not checked here.
     */
    public final void fetchReportSummary(@Nullable String sessionId, int count, int queryFlag, int flag, @NotNull WeekReportSubscriber<WeekReportDetail> subscriber) {
        WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().getReportSummary(sessionId, count, queryFlag, flag), subscriber);
    }

    public final void fetchReportList(@Nullable String sessionID, int totalPage, int pageIndex, int flag, @NotNull WeekReportSubscriber<WeekReportDetail> subscriber) {
        WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().getReportList(sessionID, totalPage, pageIndex, flag), subscriber);
    }

    public final void fetchReportStats(@Nullable String sessionId, int statisticsType, int queryFlag, int flag, @NotNull WeekReportSubscriber<WeekReportDetail> subscriber) {
        WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().getReportStats(sessionId, statisticsType, queryFlag, flag), subscriber);
    }

}
