/*
 * Pairs usage-duration data with launch-count data in two public fields, and either one stays null
 * until it is assigned.
 */
package cn.zendarel.garnet_data.bean.amber.container;

import cn.zendarel.garnet_data.bean.amber.LaunchTimeBean;
import cn.zendarel.garnet_data.bean.amber.UserTimeLongBean;

/**
 * Description： 使用时长及启动分析容器
 */
public class ActionAsyContainer {

    public UserTimeLongBean useDuration;//使用时常

    public LaunchTimeBean launchTime;//启动次数

}
