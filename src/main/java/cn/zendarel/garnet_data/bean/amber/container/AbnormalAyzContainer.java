/*
 * Bundles the three parts of the abnormal-usage analysis as plain public fields with no behavior:
 * user data, over-24-hour statistics and the hour distribution.
 */
package cn.zendarel.garnet_data.bean.amber.container;

import cn.zendarel.garnet_data.bean.amber.AbnormalTimeData;
import cn.zendarel.garnet_data.bean.amber.AbnormalTopData;
import cn.zendarel.garnet_data.bean.amber.AbnormalUserDate;

/**
 * Description：  异常情况分析容器
 */
public class AbnormalAyzContainer {

    public AbnormalUserDate generals;//异常用户分析数据

    public AbnormalTopData general2;//大于24小时的统计数据

    public AbnormalTimeData hour;//小时分布数据
}
