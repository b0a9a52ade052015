/*
 * Holds a single ipId string from an IP existence lookup.
 */
package cn.zendarel.spms.bean.response;

public class OperationNetIpExist {
    public String ipId;
}
