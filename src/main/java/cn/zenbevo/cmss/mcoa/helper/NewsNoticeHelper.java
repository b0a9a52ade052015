/*
 * Opens a web page in CordovaViewActivity after first getting a login ticket for its URL from
 * AuthModule. The ticket is added to the URL as a query parameter. loginToLoadUrl retries the
 * ticket request through RetryLogin and, on success, builds the intent with goCordovaViewActivity.
 * If it still fails, it shows a short toast instead.
 */
package cn.zenbevo.cmss.mcoa.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.cordova.CordovaViewActivity;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;

import rx.functions.Action1;

public final class NewsNoticeHelper {

    /**
     * The activity reads these extras from the "subsystemParam" bundle. FLAG_ACTIVITY_NEW_TASK
     * lets a non-activity context start it.
     */
    private static void goCordovaViewActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, CordovaViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("subsystemUrl", url);
        bundle.putString("subsystemAppName", title);
        bundle.putBoolean("subsystemShowTitle", true);
        intent.putExtra("subsystemParam", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void loginToLoadUrl(final Context context, final String title, final String url) {
        AuthModule.getInstance().getStIdObservable(url)
                .retryWhen(new RetryLogin())
                .compose(RxHelper.<String>applySchedulers())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String ticket) {
                        // A url X with ticket T opens X?ticket=T.
                        goCordovaViewActivity(context, title, url + "?ticket=" + ticket);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The application context is used so the toast does not depend on the
                        // caller's context.
                        PromptUtils.showToastShort(context.getApplicationContext(), "票据拉取失败");
                    }
                });
    }
}
