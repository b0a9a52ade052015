/*
 * Callback for the pk module that builds its HandleConfig with forbiddenShare set and shares
 * through WeChat when that client is available, otherwise leaving sharing to the base class.
 * Saving and portrait replacement do nothing here.
 */
package cn.zendarel.worldcup.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.zendarel.pk.entrance.OnPkCallBack;
import cn.zendarel.pk.view.bean.HandleConfig;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.zendarel.impression.utils.AndroidUtils;

public abstract class PkShareCallBack extends OnPkCallBack {

    @Override
    public void onSaved(String path) {
    }

    @Override
    public void replacePortrait(Bitmap bitmap) {

    }

    @Override
    public HandleConfig buildHandleConfig() {
        HandleConfig.Builder builder = new HandleConfig.Builder();
        builder.forbiddenShare();
        return builder.build();
    }

    @Override
    public boolean share(Activity activity,
                         Bitmap bitmap, String desc) {
        boolean handle = false;
        // isClientValid reports whether ShareSDK finds a usable WeChat client; in that case true
        // is returned and the base implementation is never called.
        boolean isWeixinInstalled = ShareSDK.getPlatform(Wechat.NAME)
                .isClientValid();
        if (isWeixinInstalled) {
            AndroidUtils.shareToWeiXin(activity, bitmap, desc);
            handle = true;
        } else {
            handle = super.share(activity, bitmap, desc);
        }
        return handle;
    }

    @Override
    public int mainThemeColor() {
        // Fixed opaque ARGB value returned as the theme colour.
        return 0xFFF14D57;
    }
}
