/*
 * Holds a page of host resource rows in listData with an int total.
 */
package cn.zendarel.spms.bean.response;

import java.util.List;

public class OperationHostResourceRsp {
    public List<OperationHostResourceBean> listData;
    public int total;
}
