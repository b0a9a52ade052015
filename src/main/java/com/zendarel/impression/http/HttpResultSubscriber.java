/*
 * Base subscriber for HttpResult responses. It defines the business success code and maps error
 * codes to user-facing strings from the app resources, and its wait-progress hook does nothing
 * unless overridden.
 */
package com.zendarel.impression.http;

import com.zendarel.frame.http.ErrorHandlingSubscriber;
import com.zendarel.frame.http.bean.HttpResult;
import com.zendarel.impression.R;
import com.zendarel.solution.ApplicationService;

public abstract class HttpResultSubscriber<T> extends ErrorHandlingSubscriber<HttpResult<T>> implements WaitProgressListener {

    /**
     * 自定义状态码
     */
    public static final int HTTP_OK = 0;

    /**
     * 错误信息
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     * @return String
     */
    @Override
    protected String paramErrorMsg(int errCode, String errMsg) {
        String msg;
        // Only -1 gets the network-connection text; every other code gets the generic
        // request-failure text, whatever errMsg holds.
        switch (errCode) {
            case -1:
                msg = ApplicationService.getService().getApplication().getString(R.string.sol_error_net_connect);
                break;
            default:
                msg = ApplicationService.getService().getApplication().getString(R.string.sol_error_request);
                break;
        }
        return msg;
    }

    @Override
    public void handleWaitProgress(boolean waitProgress) {

    }

}
