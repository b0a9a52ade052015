/*
 * Carries the new-user banner on the home tab, adding a list of detail entries to the fields
 * inherited from TabMainBannerBean.
 */
package com.zendarel.datamarket.bean;

import java.util.List;

public class AddNewBannerBean extends TabMainBannerBean {
	private static final long serialVersionUID = 1L;
	private List<AddNewBannerDetailBean> dataList;

    /**
     * 新增用户模块Banner数据
     * @return
     */
	public List<AddNewBannerDetailBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<AddNewBannerDetailBean> dataList) {
		this.dataList = dataList;
	}
	
}
