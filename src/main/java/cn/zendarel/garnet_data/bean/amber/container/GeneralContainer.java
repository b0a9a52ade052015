/*
 * Holds one GeneralData in a public field and adds nothing else.
 */
package cn.zendarel.garnet_data.bean.amber.container;

import cn.zendarel.garnet_data.bean.amber.GeneralData;

/**
 * Description： 通用详情页容器，内部包含有一个通用详情页结构
 */
public class GeneralContainer {

    public GeneralData general;

}
