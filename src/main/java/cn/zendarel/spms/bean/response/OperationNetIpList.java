/*
 * Holds an int cnt and a list of OperationNetIpListData entries.
 */
package cn.zendarel.spms.bean.response;

import java.util.List;

public class OperationNetIpList {
    public int cnt;
    public List<OperationNetIpListData> list;
}
