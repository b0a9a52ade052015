/*
 * Handles requests that WeChat passes in through ShareSDK's handler activity. A get-message
 * request with a message relaunches this app through its launch intent. A show-message request
 * whose payload is an app-extend object shows that payload's extInfo as a short toast.
 */
package cn.zendarel.moa.wxapi;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.zendarel.impression.utils.ToastUtils;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        if (wxMediaMessage != null) {
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        // Null and type checks come before the cast, so other media types are ignored.
        if (wxMediaMessage != null && wxMediaMessage.mediaObject != null && (wxMediaMessage.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appdata = (WXAppExtendObject) wxMediaMessage.mediaObject;
            ToastUtils.showShortToast(this, appdata.extInfo);
        }
    }
}
