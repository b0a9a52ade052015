/*
 * Holds one SpmsBasePage under basePage, with no other fields.
 */
package cn.zendarel.spms.bean.response;

public class SpmsBugTodoCount {

    public SpmsBasePage basePage;
}
