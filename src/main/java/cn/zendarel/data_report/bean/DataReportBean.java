package cn.zendarel.data_report.bean;

public class DataReportBean {
    public static class DataBean {
    }
}
