/*
 * Unwraps an HttpResult envelope: a business code of HTTP_OK normally goes to onSuccess, and
 * anything else becomes an HttpError passed to onError with its text from paramErrorMsg. Both
 * terminal callbacks turn the wait progress off, pairing with the handleWaitProgress(true) that
 * HttpService issues before subscribing.
 */
package com.zendarel.impression.http;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.utils.ModuleIntentUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

public abstract class ApiResultSubscriber<T> extends HttpResultSubscriber<T> {

    @Override
    public final void onNext(HttpResult<T> result) {
        if (result.code == HTTP_OK) {
            if (result.data != null) {
                onSuccess(result.data);
            } else {
                // A success with null data is accepted only when the message is exactly this text;
                // otherwise it is reported as error code -10000.
                if (result.message.equals("操作成功")) {
                    onSuccess(result.data);
                } else {
                    onError(new HttpError(-10000, paramErrorMsg(-10000, "")));
                }
            }
        } else {
            // Prefer msg, and fall back to message when msg is empty.
            String msg = result.msg;
            if (TextUtil.isEmpty(msg)) {
                msg = result.message;
            }
            onError(new HttpError(result.code, paramErrorMsg(result.code, msg)));
        }
    }

    protected abstract void onSuccess(T result);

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
        String errorMsg = ErrorMessages.getMessage(code);
        switch (code) {
            // Code 606 also opens the login screen and keeps the ErrorMessages text; if the login
            // activity class is not found, the error is only logged.
            case 606:
                //登录信息失效，跳转登录页
                try {
                    ModuleIntentUtil.toActivity("scheme://qtds.login", ApplicationService.getService().getApplication());
                } catch (ClassNotFoundException e) {
                    Logs.logE(e);
                }
                break;
            default:
                errorMsg = super.paramErrorMsg(code, msg);
        }
        return errorMsg;
    }

    @Override
    public void handleWaitProgress(boolean waitProgress) {

    }
}
