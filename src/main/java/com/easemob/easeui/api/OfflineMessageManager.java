/*
 * Sends a text notice about a chat message to the platform's offline-message endpoint, through a
 * single shared instance. The send happens only when IMHelper reports that sending is enabled and
 * a receiver is given. The sender's nickname and the receiver's numeric id are looked up in the
 * local user info, and then a JSON body is posted. The request is fire-and-forget: every callback
 * only calls its super method, so the caller learns nothing about the outcome.
 */
package com.easemob.easeui.api;

import android.text.TextUtils;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.OkHttpUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;

import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 离线消息通知
 */

public class OfflineMessageManager {

    /**
     * Nested Retrofit interface used only by this manager; it posts a raw JSON body instead of
     * form fields.
     */
    public interface AppApiService {
        //离线消息
        String PATH_OFFLINE = "v1/console/im/offlineMessages";

        @POST(PATH_OFFLINE)
        Observable<AppBaseResponse<JsonObject>> offlineMessage(@Body RequestBody body);
    }


    /**
     * The holder class is initialized on the first call to getInstance, which creates the instance
     * exactly once under the JVM's class-initialization locking.
     */
    static class SingletonHelper {
        static OfflineMessageManager mInstance = new OfflineMessageManager();
    }


    public static OfflineMessageManager getInstance() {
        return SingletonHelper.mInstance;
    }


    public void sendOfflineMessage(String msg, String receiver) {
        if (!IMHelper.getInstance().isSendStatus() || TextUtils.isEmpty(receiver)) {
            return;
        }
        String currentLoginName = EMClient.getInstance().getCurrentUser();
        // getUserInfo's result is dereferenced directly for both the sender and the receiver, so
        // each lookup must return an object.
        String currentName = EaseUserUtils.getUserInfo(currentLoginName).getNick();
        int receiveId = EaseUserUtils.getUserInfo(receiver).getId();
        JsonObject jsonObject = new JsonObject();
        // For a sender nickname N and a message M, the content is "[N]:[M]" followed by the fixed
        // client suffix.
        jsonObject.addProperty("content", "[" + currentName + "]:[" + msg + "]【来自示例OA客户端】");
        // The receiver is sent as the string form of the user's numeric id, not as the login name
        // that was passed in.
        jsonObject.addProperty("receiver", String.valueOf(receiveId));
        RequestBody requestBody = RequestBody.create(OkHttpUtils.getMediaTypeJson(), jsonObject.toString());
        // retryWhen wraps the request before compose applies the schedulers, so RetryLogin can
        // re-subscribe to the same request after a failure.
        RetrofitManager.getInstance().getApiService(AuthModule.getInstance().mPlatformBaseUrl, AppApiService.class)
                .offlineMessage(requestBody)
                .retryWhen(new RetryLogin())
                .compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber<>(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onBegin() {
                        super.onBegin();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        super.onSuccess(jsonObject);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }
}
