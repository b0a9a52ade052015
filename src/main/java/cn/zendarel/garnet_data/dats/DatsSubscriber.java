/*
 * Unwraps the HttpResult envelope for DATS calls. A zero code with data goes to onSuccess, while a
 * zero code without data or any non-zero code becomes an HttpError sent through onError. Error and
 * completion both hide the wait indicator, which does nothing unless a subclass overrides
 * handleWaitProgress.
 */
package cn.zendarel.garnet_data.dats;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.impression.R;
import com.zendarel.impression.http.HttpResultSubscriber;
import com.zendarel.solution.ApplicationService;

public abstract class DatsSubscriber<T> extends HttpResultSubscriber<T> {

    protected abstract void onSuccess(T t);

    @Override
    public final void onNext(HttpResult<T> hrt) {

        if (hrt.code == 0) {

            if (hrt.data != null) {

                onSuccess(hrt.data);

            } else {

                // -10000 is a local code for a success with no data, which paramErrorMsg maps to
                // the sol_error_data_null text.
                onError(new HttpError(-10000, paramErrorMsg(-10000, "")));
            }

        } else {

            onError(new HttpError(hrt.code, paramErrorMsg(hrt.code, hrt.msg)));
        }
    }

    /**
     * Final, so subclasses cannot skip hiding the indicator before the base error handling runs.
     */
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

                msg = ApplicationService.getService().getApplication().getString(R.string.sol_error_data_null);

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
