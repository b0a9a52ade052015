/*
 * Fetches a service ticket for a URL and opens that URL, with the ticket attached, in the Cordova
 * web view, reporting the outcome through MemoryCallback. loginToLoadUrl subscribes to
 * AuthModule's ticket observable with RetryLogin and RxHelper schedulers. When a ticket arrives,
 * goCordovaViewActivity builds and starts the launch intent, and only then is onSuccess called.
 */
package cn.zenbevo.cmss.mcoa.memory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.cordova.CordovaViewActivity;
import cn.zenbevo.cmss.lib.utils.RxHelper;

import rx.functions.Action1;

public final class MemoryHelper {

    public interface MemoryCallback {
        public abstract void onSuccess();

        public abstract void onFailure(String errorMessage);
    }

    @SuppressWarnings("unchecked")
    public static void loginToLoadUrl(final Context context, final String title, final String url, final MemoryCallback callback) {

        AuthModule.getInstance()
                  .getStIdObservable(url)
                  .retryWhen(new RetryLogin())
                  .compose(RxHelper.applySchedulers())
                  .subscribe(new Action1<String>() {
                      @Override
                      public void call(String stId) {
                          // The ticket is appended as a query string, so a url /page becomes
                          // /page?ticket=<id>; the activity starts before onSuccess is reported.
                          goCordovaViewActivity(context, title, url + "?ticket=" + stId);
                          callback.onSuccess();
                      }
                  }, new Action1<Throwable>() {
                      @Override
                      public void call(Throwable throwable) {
                          // Every error maps to one fixed message; the throwable's detail is not
                          // passed on.
                          callback.onFailure("票据拉取失败");
                      }
                  });
    }

    private static void goCordovaViewActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, CordovaViewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("subsystemUrl", url);
        bundle.putString("subsystemAppName", title);
        bundle.putBoolean("subsystemShowTitle", true);
        intent.putExtra("subsystemParam", bundle);

        // Needed because context may be a non-Activity context, from which startActivity requires
        // a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

}
