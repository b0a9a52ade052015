/*
 * Unwraps HttpResult responses. Code 0 with data goes to onSuccess. Code 0 with null data becomes
 * an HttpError of -10000, and any other code becomes an HttpError whose message comes from
 * paramErrorMsg. Both onError and onCompleted turn the wait progress off. onNext and onError are
 * final, so subclasses supply only onSuccess.
 */
package cn.zendarel.data_month_port.api;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.http.ErrorMessages;
import com.zendarel.impression.utils.ModuleIntentUtil;
import com.zendarel.solution.ApplicationService;

public abstract class HttpResultSubscriber<T> extends com.zendarel.impression.http.HttpResultSubscriber<T> {

    @Override
    public final void onNext(HttpResult<T> result) {
        if (result.code == 0) {
            if (result.data != null) {
                onSuccess(result.data);
            } else {
                onError(new HttpError(-10000, paramErrorMsg(-10000, "")));
            }
        } else {
            onError(new HttpError(result.code, paramErrorMsg(result.code, result.msg)));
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
    protected String paramErrorMsg(int code, String msg) {
        // Code 1 keeps the ErrorMessages text and also opens the login page; every other code
        // takes the superclass message, which receives the server msg.
        String errorMsg = ErrorMessages.getMessage(code);
        switch (code) {
            case 1:
                // 跳转到登录页
                try {
                    ModuleIntentUtil.toActivity("scheme://qtds.login", ApplicationService.getService().getApplication());
                } catch (ClassNotFoundException e) {
                    // A failed navigation is only logged; the message is still returned.
                    Logs.logE(e);
                }

                break;
            default:
                errorMsg = super.paramErrorMsg(code, msg);
                break;
        }
        return errorMsg;
    }

    protected abstract void onSuccess(T result);



}
