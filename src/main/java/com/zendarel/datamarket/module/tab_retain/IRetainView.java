package com.zendarel.datamarket.module.tab_retain;

import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.common.IBaseView;

import java.util.List;

/**留存分析
 */
public interface IRetainView<T> extends IBaseView<T> {

    /**
     * 获取筛选框内容失败
     * @param msg
     */
    void OnGetFilterDataFail(String msg);

    /**
     * 获取筛选内容成功
     * @param groupList
     */
    void OnGetFilterDataSuccess(List<FilterGroupBean> groupList);

    /**
     * 无网络
     */
    void OnNoNetWork();

}
