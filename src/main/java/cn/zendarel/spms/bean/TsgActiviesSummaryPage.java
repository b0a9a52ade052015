/*
 * Holds the paging fields of a summary result: page number, page size, sort fields, row range,
 * total count and page count.
 */
package cn.zendarel.spms.bean;

public class TsgActiviesSummaryPage {
    public int pageNo;
    public int pageSize;
    public  String sortFields;
    public int rowSrt;
    public int rowEnd;
    public int counts;
    public int pages;
}
