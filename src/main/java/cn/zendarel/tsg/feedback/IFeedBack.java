/*
 * Operations the feedback engine exposes: setting user details and theme colour, initializing with
 * an Application and Handler, and opening the feedback home page.
 */
package cn.zendarel.tsg.feedback;

import android.app.Application;
import android.os.Handler;

public interface IFeedBack {

    void setUserName(String nickName);

    void setPhoneNumber(String phoneNumber);

    void setThemeColor(int themeColor);

    void init(Application context , Handler handler);

    void launchFeedbackHomePage();

}
