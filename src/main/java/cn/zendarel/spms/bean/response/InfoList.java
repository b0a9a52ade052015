/*
 * Holds one SpmsBasePage of paging counters under basePage.
 */
package cn.zendarel.spms.bean.response;

public class InfoList {
    public SpmsBasePage basePage;
}
