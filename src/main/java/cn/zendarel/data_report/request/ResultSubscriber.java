/*
 * Unwraps an HttpResult. Code 0 hands the data to the abstract onSuccess, and any other code
 * becomes an HttpError sent through onError with a message from paramErrorMsg. Both onError and
 * onCompleted turn the wait progress off. onNext and onError are final, so subclasses supply only
 * onSuccess.
 */
package cn.zendarel.data_report.request;

import android.util.Log;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.http.ErrorMessages;
import com.zendarel.impression.http.HttpResultSubscriber;
import com.zendarel.impression.utils.ModuleIntentUtil;
import com.zendarel.solution.ApplicationService;

public abstract class ResultSubscriber<T> extends HttpResultSubscriber<T> {

    @Override
    public final void onNext(HttpResult<T> result) {
        // Success depends on the code alone, so data may still be null when it reaches onSuccess.
        // The log runs after onSuccess and is skipped if onSuccess throws.
        if (0 == result.code) {
            onSuccess(result.data);
            Log.d("DataReport", "onNext: " + result.toString());
        } else {
            onError(new HttpError(result.code,
                    paramErrorMsg(result.code, result.msg)));
        }
    }


    @Override
    public final void onError(Throwable e) {
        handleWaitProgress(false);
        super.onError(e);
    }


    @Override
    public void onCompleted() {
        // Here the progress is cleared after the base completion, whereas onError clears it before
        // calling the base.
        super.onCompleted();

        handleWaitProgress(false);
    }


    /**
     * @param code    错误码
     * @param msg     错误信息
     * @return 展示的错误提示信息
     */
    @Override
    protected String paramErrorMsg(int code, String msg) {
        String toastError = ErrorMessages.getMessage(code);
        // Code 1 keeps the ErrorMessages text and also opens the login screen through its scheme
        // URI; if that activity class cannot be found, the error is only logged. Every other code
        // takes the base class's message.
        switch (code) {
            case 1://登录失效
                try {
                    ModuleIntentUtil.toActivity("scheme://qtds.login", ApplicationService.getService().getApplication());
                } catch (ClassNotFoundException e) {
                    Logs.logE(e);
                }
                break;
            default:
                toastError = super.paramErrorMsg(code, msg);
                break;
        }
        return toastError;
    }

    protected abstract void onSuccess(T data);

}
