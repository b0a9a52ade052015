/*
 * Starts a login from three strings and reports the outcome through the given listener.
 */
package cn.zenbevo.cmss.mcoa.verify.interf;

import cn.zenbevo.cmss.auth.listener.OnLoginFinishedListener;

public interface LoginInteractor {

    void login(String url, String params, String password, OnLoginFinishedListener listener);

}
