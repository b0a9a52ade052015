/*
 * Wraps the report-detail requests, a team-level detail query and a per-user detail query, each
 * run through the service's execute method with the caller's subscriber. The two static
 * WithDefaults helpers choose, per bit of the mask, between a passed argument and a fixed default.
 * The two Page methods route through these helpers, so a page call always sends 8 as its last
 * numeric argument.
 */
package cn.zendarel.weekreport.mvp.cache;

import cn.zendarel.weekreport.api.WeekReportService;
import cn.zendarel.weekreport.api.WeekReportSubscriber;
import cn.zendarel.weekreport.bean.WeekReportDetail;

import org.jetbrains.annotations.NotNull;

/**
 * Desc：汇报详情API封装
 */
public final class ReportDetailApi {

    public static final ReportDetailApi INSTANCE = new ReportDetailApi();

    private ReportDetailApi() {
    }

    // Bits 0x10 and 0x20 of mask select the default page (1) and page size (8).
    public static void fetchUserReportDetailWithDefaults(ReportDetailApi api, String sessionId, String startMonth, String endMonth, String userId, int page, int pageSize, WeekReportSubscriber<WeekReportDetail> subscriber, int mask, Object marker) {
        // Example: mask 32 sets only the 0x20 bit, so page goes through as passed and page size
        // becomes 8.
        api.fetchUserReportDetail(sessionId, startMonth, endMonth, userId, (mask & 0x10) != 0 ? 1 : page, (mask & 0x20) != 0 ? 8 : pageSize, subscriber);
    }

    // Bits 0x8 and 0x10 of mask select the default values 1 and 8.
    public static void fetchReportDetailWithDefaults(ReportDetailApi api, String sessionId, String startMonth, String endMonth, int manager, int teamFlag, WeekReportSubscriber<WeekReportDetail> subscriber, int mask, Object marker) {
        api.fetchReportDetail(sessionId, startMonth, endMonth, (mask & 8) != 0 ? 1 : manager, (mask & 0x10) != 0 ? 8 : teamFlag, subscriber);
    }

    /**
     * Every argument is sent to the request unchanged; defaults apply only when called through the
     * helper.
     */
    public final void fetchReportDetail(@NotNull String sessionId, @NotNull String startMonth, @NotNull String endMonth, int manager, int teamFlag, @NotNull WeekReportSubscriber<WeekReportDetail> subscriber) {
        WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().getWeekReportDetail(sessionId, startMonth, endMonth, manager, teamFlag), subscriber);
    }

    public final void fetchReportDetailPage(@NotNull String session, @NotNull String start, @NotNull String end, int prevPage, @NotNull WeekReportSubscriber<WeekReportDetail> subscriber) {
        // Mask 16 sets only the 0x10 bit, so prevPage is sent as the manager argument and teamFlag
        // becomes 8; the 0 passed for teamFlag is never sent.
        fetchReportDetailWithDefaults(this, session, start, end, prevPage, 0, subscriber, 16, null);
    }

    public final void fetchUserReportDetail(@NotNull String sessionId, @NotNull String startMonth, @NotNull String endMonth, @NotNull String userId, int page, int pageSize, @NotNull WeekReportSubscriber<WeekReportDetail> subscriber) {
        // When called directly, page and page size reach the request exactly as given.
        WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().getUserWeekReportDetail(sessionId, startMonth, endMonth, userId, page, pageSize), subscriber);
    }

    public final void fetchUserReportDetailPage(@NotNull String session, @NotNull String start, @NotNull String end, @NotNull String userId, int prevPage, @NotNull WeekReportSubscriber<WeekReportDetail> subscriber) {
        // Mask 32 keeps prevPage as the page and replaces the 0 with the page size 8.
        fetchUserReportDetailWithDefaults(this, session, start, end, userId, prevPage, 0, subscriber, 32, null);
    }

}
