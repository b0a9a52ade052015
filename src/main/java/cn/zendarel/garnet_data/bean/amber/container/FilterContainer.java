/*
 * Holds the filter options: lists of time calibers, platforms and companies, plus lists of app
 * info grouped under string keys in a map.
 */
package cn.zendarel.garnet_data.bean.amber.container;

import cn.zendarel.garnet_data.bean.amber.AppInfo;
import cn.zendarel.garnet_data.bean.amber.Caliber;
import cn.zendarel.garnet_data.bean.amber.Company;
import cn.zendarel.garnet_data.bean.amber.Platform;

import java.util.List;
import java.util.Map;

/**
 * Description： 筛选数据容器
 */
public class FilterContainer {

    public List<Caliber> caliber; //时间维度 - 时间类型

    public Map<String, List<AppInfo>> appinfo;//应用名称

    public List<Platform> platform;//终端平台

    public List<Company> company; // 公司名称

}
