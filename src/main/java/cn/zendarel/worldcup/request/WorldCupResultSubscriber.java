/*
 * Base subscriber for world cup calls. A result with code 0 goes to onSuccess with its data, and
 * any other code becomes an HttpError passed to onError, so subclasses implement only onSuccess.
 * The error and completion paths both hide the wait progress, and code 1 also opens the login page
 * while its message is built.
 */
package cn.zendarel.worldcup.request;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.http.ErrorMessages;
import com.zendarel.impression.http.HttpResultSubscriber;
import com.zendarel.impression.utils.ModuleIntentUtil;
import com.zendarel.solution.ApplicationService;

public abstract class WorldCupResultSubscriber<T> extends HttpResultSubscriber<T> {
    @Override
    public final void onNext(HttpResult<T> result) {
        // Only code 0 counts as success. Any other value, negative ones included, is turned into
        // an error, so onSuccess never sees a failed result.
        if (result.code == 0) {
            onSuccess(result.data);
        } else {
            // The error carries the server's code together with the message resolved by
            // paramErrorMsg below.
            onError(new HttpError(result.code, paramErrorMsg(result.code, result.msg)));
        }
    }

    @Override
    public final void onError(Throwable e) {
        // The method is final, so the progress indicator is always hidden on failure, both for
        // server codes and for transport errors, before the base handling runs.
        handleWaitProgress(false);
        super.onError(e);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        // The progress indicator is hidden after the base completion handling runs.
        handleWaitProgress(false);
    }

    protected abstract void onSuccess(T result);

    @Override
    protected String paramErrorMsg(int code, String message) {
        // For code 1 the message comes only from ErrorMessages, and the server's msg is ignored.
        // Other codes overwrite this value with the base class's result.
        String errMsg = ErrorMessages.getMessage(code);
        switch (code) {
            case 1:
                // code 1 opens the login page
                try {
                    ModuleIntentUtil.toActivity("scheme://qtds.login",
                            ApplicationService.getService().getApplication());
                } catch (ClassNotFoundException e) {
                    // If the login screen cannot be resolved, the error is only logged, and the
                    // message is still returned.
                    Logs.logE(e);
                }
                break;
            default:
                errMsg = super.paramErrorMsg(code, message);
                break;
        }
        return errMsg;
    }
}
