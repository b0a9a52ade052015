/*
 * Holds one watch-record upload: the account and report id, seconds watched, the span's start and
 * end as formatted strings, and the play position and total length sent with them.
 */
package cn.zendarel.data_report.bean.request;

public class DataReportUploadRequest {
    public String account;
    public String reportId;
    public int useTime;
    public String startTime;
    public String endTime;
    public long currentLength;
    public long length;

    public DataReportUploadRequest(String account, String reportId, int useTime, String startTime, String endTime, long currentLength, long length) {
        this.account = account;
        this.reportId = reportId;
        this.useTime = useTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.currentLength = currentLength;
        this.length = length;
    }
}
