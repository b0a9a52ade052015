/*
 * Builds an update-check request URL from an array of RequestInfo objects and turns the JSON reply
 * into an UpdateInfo for the callback. getConnectUrl packs each RequestInfo into a JSON object
 * inside a jsonparams array. It then encrypts the JSON with DESUtils.encrypt, Base64-encodes the
 * result and appends it as the rqParams query value. HttpConnector issues the request and hands
 * the parsed reply to onResponse.
 */
package com.zendarel.unionsdk.update.request;

import android.text.TextUtils;
import android.util.Base64;

import com.zendarel.unionsdk.common.DESUtils;
import com.zendarel.unionsdk.common.Util;
import com.zendarel.unionsdk.common.request.HttpConnector;
import com.zendarel.unionsdk.common.request.ResCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateConnector extends HttpConnector {

    private final static String TAG = UpdateConnector.class.getName();

    /**
     * 用于请求的数据
     */
    private RequestInfo[] mRequestInfos;

    /**
     * 请求字段
     */
    private interface RequestKey {
        // 参数列表
        String JSON_PARAMS = "jsonparams";
        // sdk版本名称
        String SDK_VERSION = "sdkVersion";
        // sdk版本号
        String SDK_VERSION_CODE = "sdkVersionCode";
        // so版本号
        String SO_VERSION_CODE = "soVersionCode";
        // 资源版本号
        String RES_VERSION_CODE = "resVersionCode";
        // 手机号
        String TEL_NUMBER = "telNumber";
        // 应用id
        String APPID = "appId";
    }

    /**
     * These keys are read from each object in the reply's entry array; a missing key reads as an
     * empty string through optString.
     */
    private interface RspEntryKey {
        // 当前版本号
        String CURRENT_VERSION = "currentVersion";
        // 升级标识
        String UPDATE_FLAG = "updateFlag";
        // 下载链接地址
        String UPDATE_URL = "updateUrl";
        // 文件名
        String FILE_NAME = "fileName";
        // 是否必要
        String MUST = "must";
    }

    /**
     * This is the key passed to DESUtils.encrypt for the rqParams payload.
     */
    private static final String MIGU_SDK="YOUR_DES_KEY";

    public UpdateConnector(RequestInfo[] requestInfos) {
        mRequestInfos = requestInfos;
    }

    @Override
    protected String getConnectUrl() {

        JSONObject jsonObject=new JSONObject();
        JSONArray jsonArray=new JSONArray();
        try{
            // A null or empty array still sends {"jsonparams":[]}, while two RequestInfo objects
            // produce a two-element array in the same order.
            if (mRequestInfos != null && mRequestInfos.length > 0) {
                for (int i = 0; i < mRequestInfos.length; i++) {
                    JSONObject subobject=new JSONObject();
                    subobject.put(RequestKey.SDK_VERSION,mRequestInfos[i].getSdkVersion());
                    subobject.put(RequestKey.SDK_VERSION_CODE,mRequestInfos[i].getSdkVersionCode());
                    subobject.put(RequestKey.SO_VERSION_CODE,mRequestInfos[i].getSoVersionCode());
                    subobject.put(RequestKey.RES_VERSION_CODE,mRequestInfos[i].getResVersionCode());
                    subobject.put(RequestKey.TEL_NUMBER,mRequestInfos[i].getTelNumber());
                    subobject.put(RequestKey.APPID,mRequestInfos[i].getAppId());

                    jsonArray.put(subobject);
                }
            }
            jsonObject.put(RequestKey.JSON_PARAMS,jsonArray);
        }
        catch (JSONException e){
            // A JSON error is only logged, and whatever was built so far is still encrypted and
            // sent.
            Util.log(TAG,"getConnectUrl parse error "+e.getLocalizedMessage());
        }
        StringBuilder builder = new StringBuilder();
        // The moa.server system property can override the server base, and the path is appended to
        // either value.
        builder.append(System.getProperty("moa.server", "http://203.0.113.10:10080") + "/sdk/verification/checkUnionSdkUpdate");
        builder.append("?rqParams=");
        String encString=DESUtils.encrypt(jsonObject.toString(),MIGU_SDK);
        if(!TextUtils.isEmpty(encString)){
            // NO_WRAP keeps the Base64 text on one line so it stays a single query value; a null
            // or empty encryption result skips encoding and is appended as is.
            encString= Base64.encodeToString(encString.getBytes(), Base64.NO_WRAP);
        }
        builder.append(encString);

        Util.log(TAG, "更新请求：" + builder);
        return builder.toString();
    }

    @Override
    protected void onResponse(JSONObject jsonObject, ResCallBack callBack) {
        try {
            // With no JSON or no callback, the method returns without calling any callback method.
            if (jsonObject == null || callBack == null) {
                Util.log(TAG, "onResponse jsonObject or callBack is null.");
                return;
            }
            String resultCode = jsonObject.optString("ResultCode");
            String msg=jsonObject.optString("Msg");
            // Only ResultCode "0" counts as success; a missing ResultCode reads as an empty string
            // and goes to onFailed with the Msg value.
            if ("0".equals(resultCode)) {
                UpdateInfo updateInfo=new UpdateInfo();
                updateInfo.setResultCode(resultCode);
                updateInfo.setMsg(msg);

                JSONArray entrys=jsonObject.optJSONArray("entry");
                if(entrys != null && entrys.length() > 0){
                    for (int i = 0; i < entrys.length(); i++) {
                        // An element that is not a JSON object throws here, and the catch reports
                        // it through onError instead of delivering a partial UpdateInfo.
                        JSONObject entry=(JSONObject)entrys.get(i);
                        UpdateInfo.Entry entryinfo=new UpdateInfo.Entry();
                        entryinfo.setCurrentVersion(entry.optString(RspEntryKey.CURRENT_VERSION));
                        entryinfo.setUpdateFlag(entry.optString(RspEntryKey.UPDATE_FLAG));
                        entryinfo.setUpdateUrl(entry.optString(RspEntryKey.UPDATE_URL));
                        entryinfo.setFileName(entry.optString(RspEntryKey.FILE_NAME));
                        entryinfo.setMust(entry.optString(RspEntryKey.MUST));
                        updateInfo.getEntryList().add(entryinfo);
                    }
                }
                callBack.onSuccess(updateInfo);
            } else {
                callBack.onFailed(resultCode,msg);
            }
        } catch (Exception e) {
            callBack.onError(e);
        }
    }
}
