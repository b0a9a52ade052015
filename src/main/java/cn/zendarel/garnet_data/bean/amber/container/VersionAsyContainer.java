/*
 * Holds four version analysis parts as separate public fields: top-ten data for new and active
 * users, and top-five trends for new and active users.
 */
package cn.zendarel.garnet_data.bean.amber.container;

import cn.zendarel.garnet_data.bean.amber.VTop10Activ;
import cn.zendarel.garnet_data.bean.amber.VTop10Incr;
import cn.zendarel.garnet_data.bean.amber.VTop5Activ;
import cn.zendarel.garnet_data.bean.amber.VTop5Inr;

/**
 * Description： 版本分析结构容器
 */
public class VersionAsyContainer {

    // Top10新增版本
    public VTop10Incr top10incr;//十日新增用户分析
    public VTop10Activ top10activ;//十日活跃用户分析

    // Top5版本变化趋势
    public VTop5Inr top5incr;//五日新增用户新增分析
    public VTop5Activ top5activ;//五日活跃用户分析

}
