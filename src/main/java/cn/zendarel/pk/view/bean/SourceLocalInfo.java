/*
 * Groups local resource lists by gender. Each gender maps to a map from string keys to string
 * lists, filled with addSexMap and read back per gender or as a whole.
 */
package cn.zendarel.pk.view.bean;

import cn.zendarel.pk.util.PkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceLocalInfo
{

    /**
     * 本地资源的数据源，按性别检索
     */
    private Map<PkUtils.Gender, Map<String, List<String>>> mDataSource;

    public SourceLocalInfo()
    {
        mDataSource = new HashMap<>();
    }

    /**
     * 按性别添加数据集合
     * @param gender
     * @param map
     */
    public void addSexMap(PkUtils.Gender gender, Map<String, List<String>> map)
    {
        // A second call with the same gender replaces the earlier map.
        mDataSource.put(gender, map);
    }

    public Map<PkUtils.Gender, Map<String, List<String>>> getDataSource()
    {
        return mDataSource;
    }

    public Map<String, List<String>> getDataSourceBySex(PkUtils.Gender gender)
    {
        // Returns null for a gender never added.
        return mDataSource.get(gender);
    }
}
