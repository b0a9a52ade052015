/*
 * Pairs host counts with a list of usage rows; both are null until assigned.
 */
package cn.zendarel.garnet_data.bean.opera;

import java.util.List;

public class RrcUseRateDataBean {
    public RrcUseRateHostInfo hostInfo;
    public List<RrcUseRateListBean> resource;
}
