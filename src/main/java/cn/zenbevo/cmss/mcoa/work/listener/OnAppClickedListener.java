package cn.zenbevo.cmss.mcoa.work.listener;

import cn.zenbevo.cmss.mcoa.work.bean.AddAppBean;
import cn.zenbevo.cmss.mcoa.work.bean.ToDoEntity;

/**
 * app 被点击
 */
public interface OnAppClickedListener {

	/**
     * app 被点击
     *
     * @param appListEntity
     * @param todo
     */
	void onAppClicked(AddAppBean.AppListEntity appListEntity, ToDoEntity todo);
}
