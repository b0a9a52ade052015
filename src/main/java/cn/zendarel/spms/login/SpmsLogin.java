package cn.zendarel.spms.login;

import cn.zendarel.spms.bean.request.SpmsLoginReq;
import com.zendarel.impression.bean.response.SpmsUserInfo;
import cn.zendarel.spms.mvp.presenter.LoginPresenter;
import cn.zendarel.spms.net.MapResponseSubscriber;
import cn.zendarel.spms.net.SpmsHttpClient;
import cn.zendarel.spms.utils.RsaUtils;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

/**
 * spms 登录
 *
 */
public class SpmsLogin {

    /**
     * Logs in to SPMS with the stored "ACC_USER_NAME_RAW" and "ACC_USER_PWD_RAW". When a session id comes
     * back, it stores the id and its time and resets the request count, then notifies the
     * callback.
     */
    public void login(LoginPresenter presenter, final SpmsLoginCallback callback) {
        SpmsLoginReq spmsLoginReq = new SpmsLoginReq();
        spmsLoginReq.setType(0);
        // If a read throws, the request is still sent: the user name stays unset and an empty
        // password is encrypted.
        String psdStr = "";
        try {
            // The sign-in keeps the account and password as typed (LoginModel.saveLoginInfo).
            spmsLoginReq.setValUsername(InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                    "file_main").getString("ACC_USER_NAME_RAW"));
            psdStr = AndroidUtils.getString(InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("ACC_USER_PWD_RAW"));
        } catch (Exception e) {
            Logs.logE(e);
        }
        // The literal prefix is added in front of the RSA output and is not itself encrypted.
        psdStr = "!ENCRYPT-CMSS!" + RsaUtils.encryptByPublicKey(psdStr, RsaUtils.getPublicKey(System.getProperty("moa.rsa.modulus", "a9662d4f816fb3161556fe7104accaa87fbd199226f79001b0bea20434eb0b11da0f4b51854ccfc22748820ac399842810ddbb3d86ca91b85650df384ce823f146efd0454f33dba5c25eda6730fda0f33033a9e4d9ca14cb55ca67cdfefad4a3258834e1dfccb978880111c8e28a44a14a22246d33d86ba394665a44915a39f1"),
                "10001", 16));
        spmsLoginReq.setValPassword(psdStr);
        presenter.login(spmsLoginReq, new MapResponseSubscriber<SpmsUserInfo>() {
            @Override
            protected void onSuccess(SpmsUserInfo data) {
                handleLogin(data);
            }

            // Only a reply with a non-empty session id counts as success; any other reply is
            // reported as a failed request.
            protected void handleLogin(SpmsUserInfo operationLoginBean) {

                Logs.logI("MIGU_HTTP ====>>", operationLoginBean.toString());

                // 登陆成功
                if (operationLoginBean != null && !TextUtil.isEmpty(operationLoginBean.getSessionId())) {
                    SpmsHttpClient.getInstance().saveSessionId(operationLoginBean.getSessionId());
                    SpmsHttpClient.getInstance().saveSessionTime();
                    SpmsHttpClient.getInstance().resetRequestCount();
                    if (null != callback) {
                        callback.success(operationLoginBean.getSessionId());
                    }
                } else {
                    onError(new HttpError(-10000, paramErrorMsg(-10000, "")));
                }
            }

            @Override
            public void onError(HttpError error) {
                Logs.logE(error);
                // Each failed request raises the count; only a successful login resets it.
                SpmsHttpClient.getInstance().incrementRequestCount();
                if (null != callback) {
                    callback.onFailure(error.getCode());
                }
            }
        });
    }

    /**
     * 请求的回调
     */
    public interface SpmsLoginCallback {
        /**
         * 请求成功的回调
         */
        void success(String sessionId);

        /**
         * 请求失败的回调
         *
         * @param code 错误码
         */
        void onFailure(int code);
    }
}
