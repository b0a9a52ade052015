package cn.zenbevo.cmss.mcoa.notice;

import android.os.Bundle;

import cn.zenbevo.cmss.auth.api.AuthObservableFactory;
import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.api.AppApiService;
import cn.zenbevo.cmss.mcoa.contact.api.ContactApiService;
import cn.zenbevo.cmss.mcoa.contact.module.ContactModule;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.work.bean.AddAppBean;
import cn.zenbevo.cmss.mcoa.work.bean.PendingInfo;
import cn.zenbevo.cmss.mcoa.work.bean.ToDoEntity;
import cn.zenbevo.cmss.mcoa.work.module.WorkModule;
import cn.zenbevo.cmss.mcoa.work.processor.ToDoProcessor;
import cn.zenbevo.cmss.mcoa.work.ui.fragment.WorkFragment;
import cn.zenbevo.cmss.mcoa.work.util.LinkageUtil;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class TodoTransferActivity extends AppBaseActivity {
    /**
     * Message id from the "id" extra, default 0; setRead sends it to the server.
     */
    private int id;
    /**
     * Limits re-login to once per activity instance, so a second "reLocation" failure ends in
     * errorEnd instead of looping.
     */
    private boolean reLoginTried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id", 0);
        // Runs independently of opening the module; nothing waits for its result.
        setRead();
        // The list is static and shared, so an empty list means it has not been loaded yet.
        if (WorkFragment.mAppListEntities.size()==0){
            fetchAppList();
        }else {
            checkJESSIONIDToEnterModule();
        }

    }

    @Override
    public void onBackPressed() {

    }

    /**
     * The callback overrides nothing, so success and failure get only the base callback's
     * handling.
     */
    private void setRead(){
        RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                .setMessageRead(id)
                .retryWhen(new RetryLogin())
                .compose(RxHelper.<AppBaseResponse<JsonObject>>applySchedulers())
                .subscribe(new AppBaseSubscriber<JsonObject>(new AppBaseApiCallback<JsonObject>() {

                }));
    }

    private void fetchAppList() {
        List<Integer> types = new ArrayList<>();
        types.add(0);
        types.add(2);
        WorkModule.getInstance().getToDoApiService().getMiguToDoTittleList(types)
                .retryWhen(new RetryLogin())
                .compose(RxHelper.<AppBaseResponse<JsonObject>>applySchedulers())
                .subscribe(new AppBaseSubscriber<JsonObject>(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        super.onSuccess(jsonObject);
                        try {
                            // Converts to org.json through a string, so a missing
                            // "pendingCountList" or "appInfoList" throws JSONException, which is
                            // handled below.
                            JSONObject result = new JSONObject(jsonObject.toString());
                            JSONObject pendingCountList = result.getJSONObject("pendingCountList");
                            JSONArray appInfoList = pendingCountList.getJSONArray("appInfoList");
                            // Cleared before refilling so old entries never mix with new ones; the
                            // catch clears it again, so a partly filled list is not kept and the
                            // next open reloads.
                            WorkFragment.mAppListEntities.clear();
                            if (appInfoList != null && appInfoList.length() > 0) {
                                AddAppBean.AppListEntity appListEntity;
                                JSONObject itemObject;
                                for (int i = 0; i < appInfoList.length(); i++) {
                                    itemObject = appInfoList.getJSONObject(i);
                                    appListEntity = new AddAppBean.AppListEntity();
                                    // JsonUtils supplies the given default, 0 or an empty string,
                                    // when a field is absent.
                                    appListEntity.setId(JsonUtils.getJsonIntValue("id", 0, itemObject));
                                    appListEntity.setAppCode(JsonUtils.getJsonStringValue("appCode", "", itemObject));
                                    appListEntity.setAppName(JsonUtils.getJsonStringValue("appName", "", itemObject));
                                    appListEntity.setAppStatus(JsonUtils.getJsonStringValue("appStatus", "", itemObject));
                                    appListEntity.setAppLogo(JsonUtils.getJsonStringValue("appLogo", "", itemObject));
                                    // "logo" is read directly, so an item without it throws and
                                    // ends the whole load through the catch.
                                    JSONObject itemLogoObject = itemObject.getJSONObject("logo");
                                    appListEntity.setLogo(JsonUtils.getJsonStringValue("androidLogo", "", itemLogoObject));
                                    appListEntity.setClientType(JsonUtils.getJsonIntValue("clientType", 0, itemObject));
                                    appListEntity.setIsSso(JsonUtils.getJsonIntValue("isSso", 0, itemObject));
                                    appListEntity.setStserviceUrl(JsonUtils.getJsonStringValue("stserviceUrl", "", itemObject));
                                    appListEntity.setLoginUrl(JsonUtils.getJsonStringValue("loginUrl", "", itemObject));
                                    appListEntity.setHomeUrl(JsonUtils.getJsonStringValue("homeUrl", "", itemObject));
                                    appListEntity.setLocalHomeUrl(JsonUtils.getJsonStringValue("apkHomeUrl", "", itemObject));
                                    appListEntity.setResourceUrl(JsonUtils.getJsonStringValue("resourceUrl", "", itemObject));
                                    appListEntity.setAndroidNative(JsonUtils.getJsonStringValue("androidNative", "", itemObject));
                                    appListEntity.setResourceDownloadPath(JsonUtils.getJsonStringValue("resourceDowloadPath", "", itemObject));
                                    WorkFragment.mAppListEntities.add(appListEntity);
                                }
                                // The module is entered only after every item has been added.
                                goIntoModule();
                            } else {
                                errorEnd("未能识别该类型消息");
                            }
                        } catch (JSONException e) {
                            Logger.e(e);
                            WorkFragment.mAppListEntities.clear();
                            errorEnd(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // For example, the first "reLocation" failure sets reLoginTried and
                        // re-logs in; a repeat, or any other message, ends the screen with that
                        // message.
                        if ("reLocation".equals(msg) && !reLoginTried) {
                            reLoginTried = true;
                            reLoginToRefresh();
                        }else {
                            errorEnd(msg);
                        }
                    }
                }));
    }

    /**
     * Logs in again with the username and password kept in shared preferences, which default to
     * empty. A true result reloads the app list, while false or an error ends the screen.
     * onCompleted does nothing.
     */
    private void reLoginToRefresh() {
        String username = (String) SPUtils.get(AuthModule.getInstance().mApplication, "username", "");
        String password = (String) SPUtils.get(AuthModule.getInstance().mApplication, "password", "");
        AuthObservableFactory.reLoginObservable(username, password)
                .compose(RxHelper.applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        errorEnd(e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        if (!Boolean.TRUE.equals(isSuccess)) {
                            errorEnd("登录失败");
                            return;
                        }
                        // reLoginTried is already true, so another "reLocation" failure now goes
                        // to errorEnd.
                        fetchAppList();
                    }
                });
    }

    /**
     * Reads the extras again. Without a matching app entry for appCode it ends with an error;
     * otherwise LinkageUtil opens the module and this method does not call finish.
     */
    private void goIntoModule(){
        Bundle bundle = getIntent().getExtras();
        AddAppBean.AppListEntity appEntityByAppCode = ToDoProcessor.getInstance().getAppEntityByAppCode(WorkFragment.mAppListEntities, bundle.getString("appCode", ""));
        if (appEntityByAppCode != null) {
            ToDoEntity toDoEntity = new ToDoEntity();
            toDoEntity.setTitle(false);
            toDoEntity.setAppTitle(bundle.getString("title", ""));
            toDoEntity.setAppInfoDto(appEntityByAppCode);//应用对应 AppListEntity 的 appInfoDto
            PendingInfo pendingInfo = new PendingInfo();
            pendingInfo.setAppCode(bundle.getString("appCode", ""));
            pendingInfo.setRawData(bundle.getString("rawData", ""));
            toDoEntity.setPendingInfo(pendingInfo);
            LinkageUtil linkageUtil = new LinkageUtil();
            linkageUtil.goIntoModule(getActivity(), true, null, toDoEntity);
        }else {
            errorEnd("未能识别该类型消息");
        }
    }

    /**
     * The contacts response is discarded: success and failure both continue to goIntoModule once
     * the request, with its RetryLogin retries, has ended.
     */
    private void checkJESSIONIDToEnterModule() {
        RetrofitManager.getInstance().getApiService(ContactModule.getInstance().mBaseUrl, ContactApiService.class)
                .getContacts(ContactSqlLiteProcessor.getInstance().getLastUpdateTime())
                .retryWhen(new RetryLogin())
                .compose(RxHelper.<AppBaseResponse<JsonObject>>applySchedulers())
                .subscribe(new AppBaseSubscriber<JsonObject>(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        super.onSuccess(jsonObject);
                        goIntoModule();
                    }
                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        goIntoModule();
                    }
                }));
    }

    /**
     * Shared exit path: shows the message as a short toast, then closes the screen.
     */
    private void errorEnd(String msg) {
        PromptUtils.showToastShort(getActivity(), msg);
        finish();
    }
}
