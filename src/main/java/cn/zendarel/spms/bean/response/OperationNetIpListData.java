/*
 * Holds one IP entry as an int id and its ipAddr text.
 */
package cn.zendarel.spms.bean.response;

public class OperationNetIpListData {
    public int id;
    public String ipAddr;
}
