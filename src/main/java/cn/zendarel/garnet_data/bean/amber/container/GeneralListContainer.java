/*
 * Holds a list of ProductLeftFixBean rows in one public field and nothing more.
 */
package cn.zendarel.garnet_data.bean.amber.container;

import cn.zendarel.garnet_data.bean.amber.control.ProductLeftFixBean;

import java.util.List;

public class GeneralListContainer {
    public List<ProductLeftFixBean> generals;
}
