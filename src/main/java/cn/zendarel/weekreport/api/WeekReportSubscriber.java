/*
 * Interprets HttpResult codes for weekly-report requests and drives the inherited wait indicator
 * around each request. Code 0 delivers the data to onSuccess. Code 606 first starts a re-login
 * with the stored credentials and then reports the error like any other nonzero code. The
 * indicator is shown in onStart and hidden in both onError and onCompleted.
 */
package cn.zendarel.weekreport.api;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.http.HttpResultSubscriber;
import com.zendarel.impression.login.LoginManager;
import com.zendarel.solution.ApplicationService;

import cn.zendarel.spms.mvp.presenter.LoginPresenter;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportModel;

/**
 * 重写onNext，对状态码进行处理
 * 重写WeekReportSubscriber，调用handleWaitProgress方法，封装页面的加载转状态，不用每次手动调用
 *
 * @param <T>
 */
public abstract class WeekReportSubscriber<T> extends HttpResultSubscriber<T> {

    @Override public void onNext(HttpResult<T> tHttpResult) {
        if (tHttpResult.code == 0) {
            onSuccess(tHttpResult.data);
            tHttpResult.toString();
        } else if (tHttpResult.code == 606) {
            reLogin();
            onError(new HttpError(tHttpResult.code, tHttpResult.message));
        } else {
            onError(new HttpError(tHttpResult.code, tHttpResult.message));
        }
    }

    /**
     * 重新登录
     */
    private void reLogin() {
        // The user name and password come from the file_main store, and each attempt builds a new
        // presenter with a fresh LifecycleSubject.
        final String userName = InstanceCache.getOrCreate(ApplicationService.getService()
                .getApplication(), "file_main").getString(
                "ACC_USER_NAME_RAW");
        String userPwd = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                "file_main").getString("ACC_USER_PWD_RAW");
        LoginPresenter loginPresenter =
                new LoginPresenter(new LifecycleSubject());
        LoginManager.getInstance().loginEncoded(loginPresenter, userName, userPwd, WeeklyReportModel.getInstance());
    }

    @Override
    public void onStart() {
        handleWaitProgress(true);
    }

    @Override
    public final void onError(Throwable e) {
        handleWaitProgress(false);
        super.onError(e);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        handleWaitProgress(false);
    }
    /**
     * Lets callers feed a value into onSuccess without going through onNext's code check.
     */
    public void dispatchSuccess(T t) {
        onSuccess(t);
    }
    protected abstract void onSuccess(T t);

}
