/*
 * Plain holder of six per-category resource counts, all starting at 0.
 */
package cn.zendarel.garnet_data.bean.opera;

public class CategoryCountMap {
    public int dbCount;
    public int appCount;
    public int storageCount;
    public int networkCount;
    public int middlewareCount;
    public int serverCount;

}
