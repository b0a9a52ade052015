/*
 * Holds the type name, user name and state text shown for one operation order in a list.
 */
package cn.zendarel.spms.bean;

public class OperationOrderListBean {
    public String typeName;
    public String userName;
    public String state;
}
