/*
 * Turns the server's HttpResult envelope into onSuccess or onError calls, and hides the wait
 * progress when a request errors or completes.
 */
package cn.zendarel.garnet_data.bas.net;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.R;
import com.zendarel.impression.http.HttpResultSubscriber;
import com.zendarel.impression.utils.ModuleIntentUtil;
import com.zendarel.solution.ApplicationService;

public abstract class ResultSubscriber<T> extends HttpResultSubscriber<T> {

    @Override
    public final void onNext(HttpResult<T> result) {
        // Only code 0 with non-null data reaches onSuccess; any other code keeps its server
        // message through paramErrorMsg.
        if (result.code == 0) {
            if (result.data != null) {
                onSuccess(result.data);
            } else {
                // success code without data is reported as error -10000
                onError(new HttpError(-10000, paramErrorMsg(-10000, "")));
            }
        } else {
            onError(new HttpError(result.code, paramErrorMsg(result.code, result.msg)));
        }
    }

    @Override
    public final void onError(Throwable e) {
        // This method is final, so every error path, including errors raised from onNext, hides
        // the progress before the base handler runs.
        handleWaitProgress(false);
        super.onError(e);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        handleWaitProgress(false);
    }

    protected abstract void onSuccess(T data);

    @Override
    protected String paramErrorMsg(int code, String msg){
        String error;
        switch (code){
            // identity expired: show message and open the login page
            case 1:
                error = ApplicationService.getService().getApplication().getString(R.string.sol_identity_expired);
                try {
                    ModuleIntentUtil.toActivity("scheme://qtds.login",ApplicationService.getService().getApplication());
                } catch (ClassNotFoundException e) {
                    Logs.logE(e);
                }
                break;
            default:
                error = super.paramErrorMsg(code,msg);
        }
        return error;
    }
}
