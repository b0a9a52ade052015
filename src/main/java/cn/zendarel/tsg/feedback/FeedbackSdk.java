/*
 * Forwards feedback calls to an implementation that is loaded by class name at runtime. If loading
 * fails, the stack trace is printed, mFeedBack stays null and every method does nothing. Callers
 * obtain the shared instance from getSdk.
 */
package cn.zendarel.tsg.feedback;

import android.app.Application;
import android.os.Handler;

public class FeedbackSdk implements IFeedBack {
    private static volatile IFeedBack mSdk;
    private static final String ENGINE_CLS_PATH ="cn.zendarel.fd.Engine";

    public static final int SDK_INIT_WHAT = 0x00000065;
    private IFeedBack mFeedBack;

    private FeedbackSdk(){
        //通过反射拿到 sdk的实例
        try {
            // Class.newInstance needs an accessible no-argument constructor; if the loaded class
            // does not implement IFeedBack, a ClassCastException escapes this constructor
            // uncaught.
            mFeedBack = (IFeedBack) Class.forName(ENGINE_CLS_PATH).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    public static IFeedBack getSdk() {
        if (mSdk == null) {
            synchronized (FeedbackSdk.class) {
                // Each thread that reaches the lock while mSdk is null builds and loads an engine,
                // but only the first result is kept.
                FeedbackSdk sdk = new FeedbackSdk();

                if (mSdk == null) {
                    mSdk = sdk;
                }
            }
        }
        return mSdk;
    }

    @Override public void setUserName(String nickName) {
        if (mFeedBack != null) {
            mFeedBack.setUserName(nickName);
        }
    }

    @Override public void setPhoneNumber(String phoneNumber) {
        if (mFeedBack != null) {
            mFeedBack.setPhoneNumber(phoneNumber);
        }
    }

    @Override public void setThemeColor(int themeColor) {
        if (mFeedBack != null) {
            mFeedBack.setThemeColor(themeColor);
        }
    }

    @Override public void init(Application context, Handler handler) {
        // Initialization is also skipped when either argument is null.
        if (mFeedBack != null && handler != null && context != null) {
            mFeedBack.init(context, handler);
        }
    }

    @Override public void launchFeedbackHomePage() {
        if (mFeedBack != null) {
            mFeedBack.launchFeedbackHomePage();
        }
    }
}
