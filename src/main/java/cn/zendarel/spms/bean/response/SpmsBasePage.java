/*
 * Holds four int paging counters: pages, pageSize, pageNo and counts.
 */
package cn.zendarel.spms.bean.response;

public class SpmsBasePage {
    public int pages;
    public int pageSize;
    public int pageNo;
    public int counts;
}
