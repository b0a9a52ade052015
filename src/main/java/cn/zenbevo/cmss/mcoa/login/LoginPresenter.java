/*
 * Login screen contract: validate entered credentials, and release the view on destroy.
 */
package cn.zenbevo.cmss.mcoa.login;

public interface LoginPresenter {
    void onDestroy();

    void validateCredentials(String username, String password, String loginCode);
}
