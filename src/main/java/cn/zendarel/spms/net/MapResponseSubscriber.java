/*
 * Parses raw map responses whose "code" entry selects the outcome. On 200 the remaining map is
 * converted to T. On 0 the "data" entry is converted to T. On 401 a relogin runs while the request
 * count in SpmsHttpClient allows it. A "remark" entry or any other code goes to onError. T is
 * found by reflection and each conversion goes through Gson. Any exception on the way, including
 * one thrown by onSuccess, becomes an HttpError with code -10000. onError and onCompleted both end
 * by calling handleWaitProgress(false).
 */
package cn.zendarel.spms.net;

import com.google.gson.Gson;
import com.zendarel.frame.http.ErrorHandlingSubscriber;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.impression.R;
import com.zendarel.impression.http.ErrorMessages;
import com.zendarel.impression.http.WaitProgressListener;
import com.zendarel.impression.bean.control.LoginSPMSTimeOutEvt;
import com.zendarel.impression.bean.control.LoginSuccessEvt;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MessageUtils;
import com.zendarel.impression.utils.ModuleIntentUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

import cn.zendarel.spms.login.SpmsLogin;
import cn.zendarel.spms.mvp.presenter.LoginPresenter;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

/**
 * T is read from the generic superclass by reflection, so this must be subclassed with a concrete
 * type argument. Used raw, the cast fails inside the try and the error is logged and reported.
 */
public abstract class MapResponseSubscriber<T> extends ErrorHandlingSubscriber implements WaitProgressListener {
    /**
     * Each item is cast to a String-to-Object map and handed to dispatchResult.
     */
    @Override
    public void onNext(Object t) {
        dispatchResult((Map<String,Object>)t);
    }

    public final void dispatchResult(Map<String,Object> t) {
        //解析数据返回给实际订阅者
        if (t != null) {
            //解析响应结果
            try{
                // The code is read through a float and then truncated, so a value held as 200.0
                // gives 200. A missing "code" entry throws a NullPointerException, which the catch
                // below reports as -10000.
                int communate_code = (int) AndroidUtils.strToFloat(t.get("code").toString());
                switch (communate_code) {
                    case 200:
                        //200请求成功
                        {
                            // Removing these entries leaves only payload fields for Gson to
                            // serialize. Because "remark" is gone, the remark check after the
                            // switch never fires for a 200.
                            t.remove("code");
                            t.remove("remark");
                            Class classtype = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                            Gson gson = new Gson();
                            String json = gson.toJson(t);
                            // Short JSON such as {} or [] is not deserialized. A fresh T is then
                            // made by newInstance, which needs an accessible no-argument
                            // constructor. Longer JSON such as {"id":1} is parsed by Gson into T.
                            if (!TextUtil.isEmpty(json) && json.trim().length() > 3) {
                                onSuccess((T) (gson.fromJson(json, classtype)));
                            } else {
                                Class cls = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                                onSuccess((T)(cls.newInstance()));
                            }
                        }
                        break;
                    case 0:
                        //0 返回的数据是Data中的
                        {
                            // Only the "data" value is converted here. When it is null, neither
                            // onSuccess nor onError is called from this branch.
                            Object data = t.get("data");
                            if (data != null) {
                                Gson gson = new Gson();

                                String json =  gson.toJson(data);
                                Class classtype = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                                if (!TextUtil.isEmpty(json) && json.trim().length() > 3) {
                                    onSuccess((T)(gson.fromJson(json, classtype)));
                                } else {
                                    Class cls = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                                    onSuccess((T)(cls.newInstance()));
                                }
                            }
                        }
                        break;
                    case 401:
                        //登录状态失效，请求次数未超限时重新登录
                        int requestCount = SpmsHttpClient.getInstance().getRequestCount();
                        // The count is read, not changed, here. At 3 or below a new login starts,
                        // and its success posts LoginSuccessEvt. Above 3 the 401 is dropped
                        // without any callback.
                        if(requestCount <= 3){
                            new SpmsLogin().login(new LoginPresenter(null), new SpmsLogin.SpmsLoginCallback() {
                                @Override
                                public void success(String message) {
                                    EventBusManager.getInstance().post(new LoginSuccessEvt());
                                }

                                @Override
                                public void onFailure(int code) {
                                    // The count is checked again when the login fails. A toast and
                                    // LoginSPMSTimeOutEvt follow only if it is now above 3;
                                    // otherwise the failure is silent.
                                    if(SpmsHttpClient.getInstance().getRequestCount() > 3){
                                        MessageUtils.showToast(ApplicationService.getService().getApplication(),ApplicationService.getService().getApplication().getString(R.string.sol_spms_timeout));
                                        EventBusManager.getInstance().post(new LoginSPMSTimeOutEvt());
                                    }
                                }
                            });
                        }
                        break;
                    default:
                        // Codes with a remark are left to the remark block below, so each such
                        // response gives one onError, not two.
                        if (t.get("remark") == null) {
                            onError(new HttpError(communate_code, paramErrorMsg(communate_code, "")));
                        }
                        break;
                }

                //若服务器处理异常
                if (t.get("remark") != null) {
                    String remark = t.get("remark").toString();
                    int err_state = communate_code;
                    String msg = paramErrorMsg(err_state, remark);
                    onError(new HttpError(err_state, msg));

                }
            } catch (Exception e) {
                // Exceptions thrown from onSuccess are caught here too. They are logged and
                // reported through onError.
                Logs.logE(e);
                onError(new HttpError(-10000, paramErrorMsg(-10000, "")));
            }

        } else {
            //解析失败
            int errCode = -10000; //解析错误
            String msg = paramErrorMsg(errCode, "");
            onError(new HttpError(errCode, msg));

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
        // The content argument is never used in this version. A server remark therefore reaches
        // onError only as its code, with the fixed request-error text. Code 606 takes its text
        // from ErrorMessages and also calls ModuleIntentUtil.toActivity with a fixed scheme URI. A
        // ClassNotFoundException from that call is only logged, and the text is still returned.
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
                error = ApplicationService.getService().getApplication().getString(R.string.sol_error_request);
                break;
        }
        return error;
    }

    @Override
    public void handleWaitProgress(boolean isShow) {

    }
    protected abstract void onSuccess(T result);
}
