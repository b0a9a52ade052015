/*
 * Defines the two tabs of the data market container, each bundling a tab index, a title string
 * resource, an icon drawable resource and the class the tab host instantiates as that tab's
 * content.
 */
package cn.zendarel.garnet_data.mvp.datafragcontainermarket;

import cn.zendarel.garnet_data.mvp.index.IndexPresenter;

import com.zendarel.datamarket.module.DataMarketFragment;
import com.zendarel.impression.R;

/**
 * DataMarketTab
 *
 */
public enum DataMarketTab {
    /**
     * Declaration order matters: the tab setup code picks tabs by their position in values(), so
     * this constant is slot 0.
     */
    TWEET(0, R.string.sol_main_str_redsea, R.drawable.sol_tab_datafragmarkt_redsea_bg, DataMarketFragment.class),
    /**
     * Slot 1, which is the only tab built when the container is opened with index 1.
     */
    NEWS(1, R.string.sol_main_str_oper, R.drawable.sol_tab_datafragmarkt_yunweidata_bg, IndexPresenter.class);


    /**
     * index
     */
    private int index;

    /**
     * 标题资源
     */
    private int titleRes;
    /**
     * 图标资源
     */
    private int iconRes;

    /**
     * fragment
     */
    private Class<?> fragmentClass;

    /**
     * @param index         标签下标
     * @param titleRes      标题资源
     * @param iconRes       图标资源
     * @param fragmentClass fragmnet
     */
    DataMarketTab(int index, int titleRes, int iconRes, Class<?> fragmentClass) {
        this.index = index;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.fragmentClass = fragmentClass;
    }

    /**
     * getTitleRes
     *
     * @return int
     */
    public int getTitleRes() {
        return this.titleRes;
    }

    /**
     * getIconRes
     *
     * @return int
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * getFragmentClass
     *
     * @return Class<?>
     */
    public Class<?> getFragmentClass() {
        return this.fragmentClass;
    }
}
