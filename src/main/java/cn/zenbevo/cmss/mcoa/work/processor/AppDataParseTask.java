/*
 * Replaces the locally stored app lists on a background thread. It clears the all-apps and
 * added-apps tables through the content resolver, refills them from the two lists it was built
 * with, then posts a successful APP_DATA_DOWNLOAD WorkEvent. The resolver calls run synchronously
 * inside doInBackground, and the event is posted from that thread before the method returns;
 * onPostExecute does nothing.
 */
package cn.zenbevo.cmss.mcoa.work.processor;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import cn.zenbevo.cmss.mcoa.work.bean.AddAppBean;
import cn.zenbevo.cmss.mcoa.work.bean.WorkConstants;
import cn.zenbevo.cmss.mcoa.work.listener.WorkEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 异步更新应用数据，并发送消息更新UI
 *
 */
public class AppDataParseTask extends AsyncTask<Void,Void,Boolean>{
    private List<AddAppBean.AppListEntity> mAddedAppListEntities;
    private List<AddAppBean.AppListEntity> mAllAppListEntities;
    private Context mContext;

    /**
     * The lists are held by reference, not copied, so changes made to them while the task runs
     * show up in what gets inserted.
     */
    public AppDataParseTask(Context context,List<AddAppBean.AppListEntity> allAppListEntities,List<AddAppBean.AppListEntity> addAppListEntities){
        mContext = context;
        mAllAppListEntities = allAppListEntities;
        mAddedAppListEntities = addAppListEntities;

    }
    @Override
    protected Boolean doInBackground(Void... params) {
        // Deleting first means a null list leaves its table empty instead of holding old rows;
        // AppDataProcessor passes null for the added list when it loads all apps.
        deleteAllAppData();
        insertTabAllApp(mAllAppListEntities,2);
        insertTabAllApp(mAddedAppListEntities,1);
        // Posted with true once the inserts return, including when either list was null.
        EventBus.getDefault().post(new WorkEvent(WorkEvent.APP_DATA_DOWNLOAD, true));
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
    }


    /**
     * 将应用数据插入数据库
     * @param appList
     * @param isAdded 1：在桌面，2：不在桌面
     */
    private void insertTabAllApp(List<AddAppBean.AppListEntity> appList, Integer isAdded) {
        // sort advances only for added rows: three added apps get sort 1, 2, 3, while every
        // all-apps row keeps sort 0.
        int index = 0;
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                if(isAdded==1){
                    index++;
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("app_name", appList.get(i).getAppName());
                contentValues.put("app_logo", appList.get(i).getAppLogo());
                contentValues.put("app_code", appList.get(i).getAppCode());
                contentValues.put("app_id", appList.get(i).getId());
                contentValues.put("login_url", appList.get(i).getLoginUrl());
                contentValues.put("home_url", appList.get(i).getHomeUrl());
                contentValues.put("local_home_url", appList.get(i).getLocalHomeUrl());
                contentValues.put("isAuthentication", appList.get(i).getIsAuthentication());
                contentValues.put("logo", appList.get(i).getLogo());
                contentValues.put("resource_url", appList.get(i).getResourceUrl());
                contentValues.put("client_type", appList.get(i).getClientType());
                contentValues.put("sso_status", appList.get(i).getIsSso());
                contentValues.put("st_service_url", appList.get(i).getStserviceUrl());
                contentValues.put("android_native", appList.get(i).getAndroidNative());
                contentValues.put("resource_download_path", appList.get(i).getResourceDownloadPath());
                contentValues.put("added_status", isAdded);
                contentValues.put("sort", index);
                // A value other than 1 or 2 builds the row but inserts nothing.
                if (isAdded == 2) {
                    mContext.getContentResolver().insert(WorkConstants.DataBase.WORK_CENTER_ALL_URL,contentValues);
                } else if (isAdded == 1) {
                    mContext.getContentResolver().insert(WorkConstants.DataBase.WORK_CENTER_ADDED_URL,contentValues);
                }
            }
        }
    }

    /**
     * 删除数据库应用数据
     */
    private void deleteAllAppData() {
        mContext.getContentResolver().delete(WorkConstants.DataBase.WORK_CENTER_ALL_URL, null, null);
        mContext.getContentResolver().delete(WorkConstants.DataBase.WORK_CENTER_ADDED_URL, null, null);
    }
}
