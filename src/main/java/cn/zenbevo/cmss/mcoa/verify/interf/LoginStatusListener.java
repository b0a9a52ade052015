/*
 * Callbacks that show login success, a failure message, or the login view.
 */
package cn.zenbevo.cmss.mcoa.verify.interf;

public interface LoginStatusListener {

    void showSuccess();

    void showFail(String message);

    void showLogin();
}
