/*
 * Serializable container grouping the four home-tab banner sections (new users, active users,
 * retention and income), each held as its own bean; every field stays null until its setter runs.
 */
package com.zendarel.datamarket.bean;

import java.io.Serializable;

public class TabMainBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * TabMainBean implements Serializable, so every banner bean it holds must be serializable too
	 * for Java serialization of a TabMainBean to succeed.
	 */
	private AddNewBannerBean addNewBanner;
	private ActiveBannerBean activeBanner;
	private RetainBannerBean retainBanner;
	private IncomeBannerBean inccomeBanner;

    /**
     * 新增用户模块，首页Banner布局
     * @return
     */
	public AddNewBannerBean getAddNewBanner() {
		return addNewBanner;
	}

	public void setAddNewBanner(AddNewBannerBean addNewBanner) {
		this.addNewBanner = addNewBanner;
	}

    /**
     * 活跃用户模块，首页Banner布局
     * @return
     */
	public ActiveBannerBean getActiveBanner() {
		return activeBanner;
	}

	public void setActiveBanner(ActiveBannerBean activeBanner) {
		this.activeBanner = activeBanner;
	}

    /**
     * 用户留存模块，首页Banner布局
     * @return
     */
	public RetainBannerBean getRetainBanner() {
		return retainBanner;
	}

	public void setRetainBanner(RetainBannerBean retainBanner) {
		this.retainBanner = retainBanner;
	}

    /**
     * 收入模块，首页Banner布局
     * @return
     */
	public IncomeBannerBean getInccomeBanner() {
		return inccomeBanner;
	}

	public void setInccomeBanner(IncomeBannerBean inccomeBanner) {
		this.inccomeBanner = inccomeBanner;
	}

}
