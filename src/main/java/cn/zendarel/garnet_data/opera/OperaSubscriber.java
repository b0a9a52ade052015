/*
 * Unwraps the HttpResult envelope for the operations calls in the same way as DatsSubscriber. Data
 * goes to onSuccess, a missing payload or a non-zero code becomes an HttpError, and the wait
 * indicator is hidden on error and completion. It differs in its messages: an empty success maps
 * to sol_no_data, and code 1, for an expired identity, also opens the login screen.
 */
package cn.zendarel.garnet_data.opera;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.R;
import com.zendarel.impression.http.HttpResultSubscriber;
import com.zendarel.impression.utils.ModuleIntentUtil;
import com.zendarel.solution.ApplicationService;

public abstract class OperaSubscriber<T> extends HttpResultSubscriber<T> {

    protected abstract void onSuccess(T t);

    @Override
    public final void onNext(HttpResult<T> hrt) {

        if (hrt.code == 0) {

            if (hrt.data != null) {

                onSuccess(hrt.data);

            } else {

                onError(new HttpError(-10000, paramErrorMsg(-10000, "")));
            }

        } else {

            onError(new HttpError(hrt.code, paramErrorMsg(hrt.code, hrt.msg)));

        }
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

    @Override
    protected String paramErrorMsg(int code, String message) {

        String msg;

        switch (code) {

            // 返回成功但没有数据
            case -10000:

                msg = ApplicationService.getService().getApplication().getString(R.string.sol_no_data);

                break;

            // 身份过期，跳转登录页
            case 1:

                msg = ApplicationService.getService().getApplication().getString(R.string.sol_identity_expired);

                try {

                    // Opening the login screen is a side effect of building the message, so it
                    // happens whenever a code 1 result is turned into an error. A failure to start
                    // it is only logged, and the expired-identity text is still returned.
                    ModuleIntentUtil.toActivity("scheme://qtds.login", ApplicationService.getService().getApplication());

                } catch (Exception e) {

                    Logs.logE(e);
                }
                break;

            default:

                msg = super.paramErrorMsg(code, message);

                break;
        }

        return msg;
    }

    /**
     * 默认不处理等待转圈
     *
     * @param isShow 是否显示转圈
     */
    @Override
    public void handleWaitProgress(boolean isShow) {

    }
}
