package cn.zenbevo.cmss.auth.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import cn.zenbevo.cmss.auth.module.AuthConstants;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.network.ApiError;
import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.lib.network.AppResponseCode;
import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.lib.utils.OkHttpUtils;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.model.UserInfo;
import okhttp3.RequestBody;
import rx.Observable;

/** The sign-in steps as observables: TGT -> ST -> platform login -> user info. */
public final class AuthObservableFactory {

    private AuthObservableFactory() {
    }

    private static AuthApiService sso() {
        return AuthModule.getInstance().getSSOService();
    }

    private static AuthApiService platform() {
        return AuthModule.getInstance().getPlatformService();
    }

    private static RequestBody credentials(String username, String password) {
        JsonObject json = new JsonObject();
        json.addProperty("username", username);
        json.addProperty("password", password);
        return RequestBody.create(OkHttpUtils.getMediaTypeJson(), JsonUtils.parseJsonObject(json));
    }

    public static Observable<AppBaseResponse<JsonObject>> tgtsObservable(String username, String password) {
        return sso().getTgts(credentials(username, password));
    }

    public static Observable<AppBaseResponse<JsonObject>> passwordCheckObservable(String username, String password) {
        return tgtsObservable(username, password);
    }

    /** The saved ticket-granting ticket while it is in effect, else a new one (saved). */
    public static Observable<String> findTgtsObservable(final String username, String password) {
        final AuthModule module = AuthModule.getInstance();
        String tgtId = (String) SPUtils.get(module.mApplication, AuthConstants.SP_KEY_TGT_ID, "");
        long time = (long) SPUtils.get(module.mApplication, AuthConstants.SP_KEY_TGT_EFFECTIVE_TIME, 0L);
        if (!TextUtils.isEmpty(tgtId) && System.currentTimeMillis() - time < AuthConstants.EFFECTIVE_TIME) {
            return Observable.just(tgtId);
        }
        return tgtsObservable(username, password).map(response -> {
            if (!AppResponseCode.CODE_SUCCESS.equalsIgnoreCase(response.getCode())) {
                throw new ApiError(response.getCode(), response.getMessage());
            }
            String id = response.getBody().get("tgtId").getAsString();
            SPUtils.put(module.mApplication, AuthConstants.SP_KEY_TGT_ID, id);
            SPUtils.put(module.mApplication, AuthConstants.SP_KEY_TGT_EFFECTIVE_TIME, System.currentTimeMillis());
            return id;
        });
    }

    /** The user's code, saved at sign-in, else fetched with the user info. */
    public static Observable<String> findUserCodeObservable(String username, String password) {
        String code = (String) SPUtils.get(AuthModule.getInstance().mApplication, AuthConstants.SP_KEY_USER_CODE, "");
        if (!TextUtils.isEmpty(code)) {
            return Observable.just(code);
        }
        return reLoginObservable(username, password).flatMap(ok -> userInfoObservable()).map(response -> {
            if (!AppResponseCode.CODE_SUCCESS.equalsIgnoreCase(response.getCode()) || response.getBody() == null) {
                throw new ApiError(response.getCode(), response.getMessage());
            }
            String userCode = response.getBody().getUserCode();
            SPUtils.put(AuthModule.getInstance().mApplication, AuthConstants.SP_KEY_USER_CODE, userCode);
            return userCode;
        });
    }

    public static Observable<AppBaseResponse<JsonObject>> stsObservable(String tgtId, String serviceUrl) {
        return sso().getSts(tgtId, serviceUrl);
    }

    public static Observable<AppBaseResponse<JsonObject>> loginStsObservable(String tgtId) {
        return stsObservable(tgtId, AuthModule.getInstance().mLoginServiceUrl);
    }

    public static Observable<AppBaseResponse> loginObservable(String stId) {
        return platform().login(AuthModule.getInstance().mLoginServiceUrl, stId);
    }

    public static Observable<AppBaseResponse<UserInfo>> userInfoObservable() {
        return platform().getUserInfo();
    }

    public static Observable<AppBaseResponse> logoutObservable(String tgtId) {
        return sso().logout(tgtId);
    }

    /** Signs in again with the given account; gives true once the platform session is open. */
    public static Observable<Boolean> reLoginObservable(String username, String password) {
        return AuthModule.getInstance().getLoginObservable(username, password).map(response -> {
            if (!AppResponseCode.CODE_SUCCESS.equalsIgnoreCase(response.getCode())) {
                throw new ApiError(response.getCode(), response.getMessage());
            }
            return true;
        });
    }
}
