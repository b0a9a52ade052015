/*
 * Runs the whole update cycle on a new background thread. It detects which modules are bundled,
 * reports their current versions to the server in one UpdateConnector request, then downloads each
 * file the server lists and passes it to UpdateAssist.updateSDK. Index 0 of the request array
 * always holds the update module itself; Shell versions go in index 1 and Amber in index 2.
 * Outcomes are only logged.
 */
package com.zendarel.unionsdk.update.main;

import android.content.Context;

import com.zendarel.unionsdk.common.DataStore;
import com.zendarel.unionsdk.common.Util;
import com.zendarel.unionsdk.common.request.ResCallBack;
import com.zendarel.unionsdk.consts.VersionConst;
import com.zendarel.unionsdk.update.request.DownloadConnector;
import com.zendarel.unionsdk.update.request.RequestInfo;
import com.zendarel.unionsdk.update.request.UpdateConnector;
import com.zendarel.unionsdk.update.request.UpdateInfo;

import java.util.List;

/**
 * 资源更新入口类
 */
public class UpdateMain {
    public static final String TAG = UpdateMain.class.getName();

    //更新入口
    public static void checkUpdate(final Context context){

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Must run before the FLAGS checks below, since it is what sets them.
                int updateSdks = UpdateAssist.checkSdkType(context);
                //需要更新的列表
                RequestInfo[] requestInfos = null;
                //当前SDK中不存在包含的SDK列表
                if (updateSdks == 0) {
                    return;
                }
                //根据checkSdkType检测出的数目初始化数组
                requestInfos = new RequestInfo[updateSdks + 1];
                requestInfos[0] = new RequestInfo();
                requestInfos[0].setSdkVersion(VersionConst.SdkType.UPDATE);
                requestInfos[0].setSdkVersionCode(VersionConst.Update.DAT);
                // The phone number and app IDs are read from DataStore under fixed keys and passed
                // on unchanged.
                requestInfos[0].setTelNumber(DataStore.getInternalData(context, "SHELL_TEL"));
                Util.log(TAG, "更新SDK版本号：" + requestInfos[0].toString());
                if (UpdateConst.FLAGS[0]) {
                    // Runs before Shell.RES is copied into the request, so the server is sent the
                    // installed resource version rather than the built-in one.
                    UpdateAssist.initResVersion(context);
                    Util.log(TAG, "-----------初始化资源文件版本号:" + VersionConst.Shell.RES);
                    requestInfos[1] = new RequestInfo();
                    requestInfos[1].setSdkVersion(VersionConst.SdkType.SHELL);
                    requestInfos[1].setSoVersionCode(VersionConst.Shell.SO);
                    requestInfos[1].setResVersionCode(VersionConst.Shell.RES);
                    requestInfos[1].setSdkVersionCode(VersionConst.Shell.DAT);
                    requestInfos[1].setAppId(DataStore.getInternalData(context, "SHELL_APPID"));
                    requestInfos[1].setTelNumber(DataStore.getInternalData(context, "SHELL_TEL"));
                    Util.log(TAG, "认证支付SDK版本：" + requestInfos[1].toString());
                }
                if(UpdateConst.FLAGS[1]){
                    requestInfos[2] = new RequestInfo();
                    requestInfos[2].setSdkVersion(VersionConst.SdkType.AMBER);
                    requestInfos[2].setSdkVersionCode(VersionConst.Amber.DAT);
                    requestInfos[2].setAppId(DataStore.getInternalData(context, "AMBER_APPKEY"));
                    requestInfos[2].setTelNumber(DataStore.getInternalData(context, "SHELL_TEL"));
                    Util.log(TAG, "Amber版本：" + requestInfos[2].toString());
                }
                new UpdateConnector(requestInfos).startGetRequest(new ResCallBack<UpdateInfo>() {
                    @Override
                    public void onSuccess(UpdateInfo data) {
                        List<UpdateInfo.Entry> entryList = data.getEntryList();
                        // A null or empty entry list means there is nothing to update, and the
                        // thread simply ends.
                        if (entryList != null && entryList.size() > 0) {
                            for (UpdateInfo.Entry entry : entryList) {//待更新文件列表
                                final String fileName = entry.getFileName();
                                final String downloadpath = entry.getUpdateUrl();
                                // One download per listed entry, started in list order. A failure
                                // reported through this callback is only logged, so the loop moves
                                // on to the next entry.
                                new DownloadConnector(fileName, downloadpath).startGetRequest(new ResCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        // Finds the file by its server-supplied name in the cache
                                        // directory. updateSDK checks the name, version and MD5
                                        // before installing it.
                                        UpdateAssist.updateSDK(context, fileName);
                                    }

                                    @Override
                                    public void onFailed(String code, String msg) {
                                        Util.log(TAG, "下载失败:" + fileName + ",下载路径:" + downloadpath);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        Util.log(TAG, "下载异常:" + fileName + ",下载路径:" + downloadpath + ",错误信息:" + e.getMessage());
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // There is no retry; the next check happens only when checkUpdate is
                        // called again.
                        Util.log(TAG, "更新检测异常:" + e.getMessage());
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Util.log(TAG, "更新检测失败,code:" + code + "msg:" + msg);
                    }
                });
            }
        }).start();

    }

}
