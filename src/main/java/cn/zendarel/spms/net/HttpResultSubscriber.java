/*
 * Turns HttpResult-wrapped responses into one onSuccess callback: onNext passes data on when code
 * is 0, and otherwise builds an HttpError whose message paramErrorMsg derives from the code and
 * the server text. onError hides the wait progress before the parent handles the error, and
 * onCompleted hides it after the parent finishes.
 */
package cn.zendarel.spms.net;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.http.ErrorMessages;
import com.zendarel.impression.utils.ModuleIntentUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

public abstract class HttpResultSubscriber<T> extends com.zendarel.impression.http.HttpResultSubscriber<T> {
    @Override
    public final void onNext(HttpResult<T> res) {
        if (res.code == 0) {
            onSuccess(res.data);
        } else {
            // The msg field wins, and message is read only when msg is empty.
            String content = res.msg;
            if (TextUtil.isEmpty(content))
                content = res.message;
            String msg = paramErrorMsg(res.code, content);
            onError(new HttpError(res.code, msg));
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
    protected String paramErrorMsg(int code, String content) {
        String error = "";
        switch (code) {
            case 606:

                error = ErrorMessages.getMessage(code);
                try {
                    ModuleIntentUtil.toActivity("scheme://qtds.login", ApplicationService.getService().getApplication());
                } catch (ClassNotFoundException e) {
                    Logs.logE(e);
                }

                break;
            default:
                // Every code except 606 keeps the server text as the error message. The Map-based
                // subscriber instead replaces it with a fixed resource string.
                error = content;
                break;
        }
        return error;
    }
    protected abstract void onSuccess(T result);
}
