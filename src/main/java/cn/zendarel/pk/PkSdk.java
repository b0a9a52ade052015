/*
 * Static entry point that forwards the activity, mobile and callback to PkManagerImpl's singleton
 * to open the PK flow.
 */
package cn.zendarel.pk;

import android.app.Activity;

import cn.zendarel.pk.entrance.OnPkCallBack;
import cn.zendarel.pk.entrance.PkManagerImpl;

public class PkSdk {
    public static void openPkSdk(Activity activity, String mobile, OnPkCallBack callBack) {
        PkManagerImpl.getInstance().openPkSdk(activity, mobile, callBack);
    }
}
