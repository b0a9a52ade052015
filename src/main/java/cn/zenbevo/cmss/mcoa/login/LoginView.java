/*
 * Operations the login presenter drives on the screen: progress, errors, tips, saving and
 * navigation.
 */
package cn.zenbevo.cmss.mcoa.login;

public interface LoginView {
    void showProgress();

    void hideProgress();

    void showTips(String tips);

    void saveUserInfo();

    void setUsernameError();

    void setPasswordError();

    void navigateToHome();

    void getWorkCenterApps();
}
