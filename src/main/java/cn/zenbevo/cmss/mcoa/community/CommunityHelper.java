/*
 * Opens pages in CordovaViewActivity, adding a login ticket only for URLs on the community site.
 * loginToLoadUrl compares the URL's scheme, host and port with the community base URL. For other
 * sites it opens the URL directly, adding app=1 when viewDetail is set. For community URLs it
 * first fetches a ticket asynchronously, then appends it.
 */
package cn.zenbevo.cmss.mcoa.community;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.cordova.CordovaViewActivity;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.mcoa.Config;

import rx.functions.Action1;

/**
 * 社区模块打开页面工具类
 */
public final class CommunityHelper {

    // 跳转到社区模块WebView
    private static void goCordovaViewActivity(Context context, String appName, String url, boolean showTitle) {
        Intent intent = new Intent(context, CordovaViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("subsystemUrl", url);
        bundle.putString("subsystemAppName", appName);
        bundle.putBoolean("subsystemShowTitle", showTitle);
        intent.putExtra("subsystemParam", bundle);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 判断地址是否属于社区站点（协议、主机、端口一致）
    private static boolean isCommunityUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(Config.getCommunityBaseUrl());
        return target.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null
                && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getPort() == base.getPort();
    }

    // 获取签发的票据去访问需要登录的界面
    public static void loginToLoadUrl(final Context context, final String title, final String url, final boolean showTitle, final boolean viewDetail) {

        if (!isCommunityUrl(url)) {
            // 非社区站点的页面不携带票据
            String loadUrl = url == null ? "" : url;
            // "a" becomes "a?app=1" and "a?x=1" becomes "a?x=1&app=1". A null URL becomes "", so
            // it opens as "?app=1" when viewDetail is set.
            loadUrl = viewDetail ? loadUrl + (loadUrl.contains("?") ? "&app=1" : "?app=1") : loadUrl;
            goCordovaViewActivity(context, title, loadUrl, showTitle);
            return;
        }

        AuthModule.getInstance().getStIdObservable(Config.getCommunityStServiceUrl())
                .retryWhen(new RetryLogin())
                .compose(RxHelper.<String>applySchedulers())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String ticket) {
                        // 拼接票据
                        String loadUrl = url + (url.contains("?") ? "&ticket=" : "?ticket=") + ticket;
                        // viewDetail为true时追加app=1参数
                        loadUrl = viewDetail ? loadUrl+"&app=1" : loadUrl;
                        goCordovaViewActivity(context, title, loadUrl, showTitle);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        PromptUtils.showToastShort(context.getApplicationContext(), "票据拉取失败");
                    }
                });
    }

    // 获取签发的票据去访问需要登录的界面
    public static void loginToLoadUrl(final Context context, final String appName, final String url) {
        // Opens the page with no title bar and without the app=1 parameter.
        loginToLoadUrl(context, appName, url, false, false);
    }
}
