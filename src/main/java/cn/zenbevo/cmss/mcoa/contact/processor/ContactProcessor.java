/*
 * Requests the contacts changed since the last saved update time, hands the response body to a
 * ContactDataParseTask, and turns network or format failures into listener messages. Each
 * processor keeps at most one parse task referenced, and starting a new one cancels the previous
 * one. When the context is an AppBaseActivity, the request's subscription is registered with it.
 */
package cn.zenbevo.cmss.mcoa.contact.processor;

import android.content.Context;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.mcoa.contact.api.ContactApiService;
import cn.zenbevo.cmss.mcoa.contact.listener.OnLoadFinishedListener;
import cn.zenbevo.cmss.mcoa.contact.module.ContactModule;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * 通讯录业务处理类
 */
public class ContactProcessor {
    private Context mContext;
    private OnLoadFinishedListener mLoadListener;
    /**
     * The most recently started task, kept so the next successful response can cancel it.
     */
    private ContactDataParseTask mContactDataParseTask;

    public ContactProcessor(Context context, OnLoadFinishedListener listener) {
        mContext = context;
        mLoadListener = listener;
    }

    public void loadContactFromServer() {

        Subscription subscription = RetrofitManager
                .getInstance()
                .getApiService(ContactModule.getInstance().mBaseUrl, ContactApiService.class)
                .getContacts(ContactSqlLiteProcessor.getInstance().getLastUpdateTime())
                .retryWhen(new RetryLogin())
                .compose(RxHelper.<AppBaseResponse<JsonObject>>applySchedulers())
                .subscribe(new AppBaseSubscriber<>(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        super.onSuccess(jsonObject);
                        try {
                            // The Gson object is serialized and reparsed into org.json, the type
                            // the parse task reads; a JSONException here sends the format error
                            // message instead.
                            JSONObject jsonObjectBody = new JSONObject(jsonObject.toString());

                            if(null != mContactDataParseTask){
                                // doInBackground never checks isCancelled, so a cancelled task may
                                // still commit its transaction; only its onPostExecute is skipped.
                                mContactDataParseTask.cancel(true);
                            }
                            mContactDataParseTask = new ContactDataParseTask(mContext,
                                    jsonObjectBody, mLoadListener);
                            mContactDataParseTask.execute();
                        } catch (JSONException e) {
                            Logger.i(ContactProcessor.class,e.getMessage());
                            mLoadListener.onFinished("服务端数据格式有误");
                        }

                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        mLoadListener.onFinished("网络请求失败");
                    }
                }));

        // Only an activity context gets the subscription registered; with any other context
        // nothing here keeps a reference to it.
        if (mContext instanceof  AppBaseActivity) {
            ((AppBaseActivity) mContext).addSubscription(subscription);
        }
    }
}
