package cn.zendarel.garnet_data.mvp.datafragcontainermarket;

/**
 * 刷新
 *
 */
public interface TabReselectable {
    /**
     * 刷新
     */
    void onTabReselected();
}
