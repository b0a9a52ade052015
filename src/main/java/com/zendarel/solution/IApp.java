/*
 * Declares the contract ApplicationService fulfils: registering the host Application and logout
 * listener, holding login state and user info, and starting solution pages or per-path permission
 * checks.
 */
package com.zendarel.solution;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zendarel.impression.bean.SolutionIndexInfo;
import com.zendarel.impression.bean.UserInfo;
import com.solution.interf.OnSolutionLaunchInterface;
import com.solution.interf.OnSolutionPermitInterface;

import java.util.List;

public interface IApp {

    interface LoginOutListener {
        void loginOut(Context context);
    }

    /**
     * Call this once, before the other methods, because they rely on the Application it stores.
     */
    void registerService(Application application, LoginOutListener listener);

    void onTerminate(Application application);

    void onLowMemory(Application application);

    void saveUserInfo(UserInfo info);

    UserInfo getUserInfo();

    boolean getIsLogin();

    /*
    全局context
     */
    Application getApplication();


    LoginOutListener getLoginOutListener();

    void launchSolution(Activity activity, final OnSolutionLaunchInterface listener);

    void getSolutionPermit(final List<String> permissionList, final OnSolutionPermitInterface permitListener);

    List<SolutionIndexInfo> getSolutionIndexNameAndIcon();

}
