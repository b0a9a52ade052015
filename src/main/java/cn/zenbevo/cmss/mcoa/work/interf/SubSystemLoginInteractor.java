/*
 * Contract for logging in to a subsystem and reporting the outcome through the supplied callback.
 */
package cn.zenbevo.cmss.mcoa.work.interf;

import android.content.Context;

import cn.zenbevo.cmss.mcoa.work.listener.SubSystemLoginCallback;

/**
 * 子系统登录接口
 */
public interface SubSystemLoginInteractor {

    void login(Context context, final SubSystemLoginCallback callback);

}
