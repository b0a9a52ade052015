/*
 * Obtains a sign-on value for the incoming url and then opens that url in CordovaViewActivity with
 * the value added as a ticket query parameter. onCreate reads the title and url extras and calls
 * getTicket, which requests the value through AuthModule and retries via RetryLogin. On success
 * goIntoModule builds the launch intent; on failure errorEnd shows a toast and closes the screen.
 */
package cn.zenbevo.cmss.mcoa.notice;

import android.content.Intent;
import android.os.Bundle;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.cordova.CordovaViewActivity;
import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;

import rx.functions.Action1;

public class NewsNoticeTransferActivity extends AppBaseActivity {

    private String title;
    private String url;
    private String ticketUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        title = bundle.getString("title", "");
        url = bundle.getString("url", "");
        getTicket();

    }

    /**
     * Back presses are ignored, so this screen leaves only through goIntoModule or errorEnd.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    private void getTicket() {
        AuthModule.getInstance().getStIdObservable(url)
                .retryWhen(new RetryLogin())
                .compose(RxHelper.applySchedulers())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String data) {
                        ticketUrl = url + "?ticket=" + data;
                        goIntoModule();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable data) {
                        Logger.e(url + " 单点登录失败");
                        errorEnd("身份验证失败");
                    }
                });
    }

    private void goIntoModule() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(getActivity(), CordovaViewActivity.class);
        // The three values travel in a nested bundle under the key subsystemParam, not as
        // top-level extras.
        bundle.putBoolean("subsystemShowTitle", true);
        bundle.putString("subsystemUrl", ticketUrl);
        bundle.putString("subsystemAppName", title);
        intent.putExtra("subsystemParam", bundle);
        toActivity(true, intent);
    }

    private void errorEnd(String errorMsg) {
        PromptUtils.showToastShort(getActivity(), errorMsg);
        finish();
    }

}
