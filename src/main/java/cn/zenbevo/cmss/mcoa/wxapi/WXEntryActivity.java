/*
 * Receives incoming messages from WeChat through the ShareSDK handler activity. A "get message"
 * request brings this app to the front through its launch intent. A "show message" request with an
 * app-extend payload shows that payload's extInfo in a short toast.
 */
package cn.zenbevo.cmss.mcoa.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信分享回调处理
 * 包名.wxapi.WXEntryActivity
 */
public class WXEntryActivity extends WechatHandlerActivity {
    /**
     * 收到微信消息时启动本应用
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        if (null != wxMediaMessage) {
            // The package manager returns the intent for whichever activity this package's
            // manifest marks as its launcher.
            Intent intent = getPackageManager().getLaunchIntentForPackage(
                    getPackageName());
            startActivity(intent);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        if (null != wxMediaMessage && null != wxMediaMessage.mediaObject
                && (wxMediaMessage.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) wxMediaMessage.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
