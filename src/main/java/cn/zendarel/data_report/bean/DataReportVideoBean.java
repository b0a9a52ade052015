/*
 * Holds one report's fields as public members with no behaviour, using the same names and types as
 * DataBean's scalar fields but without its lists or Parcel support.
 */
package cn.zendarel.data_report.bean;

public class DataReportVideoBean {

    public String reportId;
    public String reportName;
    public String reportDesc;
    public String reportCover;
    public int displayMode;
    public String filePath;
    public int reportFileType;
    public long currentLength;
    public long maxLength;
    public long length;
    public String reportDate;
    public long watchNum;
    public long watchPerson;
}
